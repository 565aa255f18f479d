// Stand-in for the AMoAd SDK's wall screen.
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
