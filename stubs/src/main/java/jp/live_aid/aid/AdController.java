// Stand-in for the AID ad SDK's controller: counts dialog attempts per type, asks the blocker, shows plain dialogs.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class AdController {

	public enum CreativeStyle { PLAIN_TEXT, POPUP_IMAGE }

	public enum DialogType { ON_DEMAND, ON_EXIT }

	public interface DialogBlocker {
		boolean shouldBlock(AdController ctrl, DialogType type);
	}

	private final Activity activity;
	private DialogBlocker blocker;
	private final Map<DialogType, Integer> attempts = new HashMap<DialogType, Integer>();

	public AdController(String mediaCode, Activity activity) {
		this.activity = activity;
	}

	public void setDialogBlocker(DialogBlocker blocker) {
		this.blocker = blocker;
	}

	public void setCreativeStyle(CreativeStyle style) {
	}

	public void startPreloading() {
	}

	public int countAttemptsToShowDialogOfType(DialogType type) {
		Integer n = attempts.get(type);
		return n == null ? 0 : n;
	}

	public void showDialog(DialogType type) {
		attempts.put(type, countAttemptsToShowDialogOfType(type) + 1);
		if (blocker != null && blocker.shouldBlock(this, type)) {
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		if (type == DialogType.ON_EXIT) {
			b.setTitle("Exit?");
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			b.setNegativeButton("Cancel", null);
		} else {
			b.setTitle("Ad");
			b.setNegativeButton("Close", null);
		}
		AlertDialog d = b.create();
		dialogDidCreated(d);
		d.show();
	}

	protected void dialogDidCreated(Dialog d) {
	}
}
