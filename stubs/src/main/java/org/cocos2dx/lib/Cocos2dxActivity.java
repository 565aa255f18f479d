// Stand-in for the cocos2d-x engine's activity: no GL view, only the layout the app adds views to.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {

	protected RelativeLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		framelayout = new RelativeLayout(this);
		setContentView(framelayout);
	}

	// There is no GL thread here: the runnable runs on the UI thread.
	public void runOnGLThread(Runnable r) {
		runOnUiThread(r);
	}
}
