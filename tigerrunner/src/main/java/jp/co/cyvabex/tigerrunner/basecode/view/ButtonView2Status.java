/*
 * Holds only a callback interface that receives a touched view and its MotionEvent.
 */
package jp.co.cyvabex.tigerrunner.basecode.view;

import android.view.MotionEvent;
import android.view.View;

public class ButtonView2Status {
	public interface CustomButtonTouch {
		void onCustomTouch(View v, MotionEvent event);
	}
}
