// Stand-in for the adcrops SDK's controller. Like the SDK, it refuses self-built devices (test-keys builds).
package net.adcrops.sdk;

import android.app.Activity;
import android.os.Build;

import net.adcrops.sdk.exception.AdcSecurityException;

public class AdcController {

	private static AdcController instance;

	public static void initialize(Activity activity) throws AdcSecurityException {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			instance = null;
			throw new AdcSecurityException("self-built device");
		}
		instance = new AdcController();
	}

	public static boolean isInstance() {
		return instance != null;
	}
}
