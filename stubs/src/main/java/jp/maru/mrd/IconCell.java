// Stand-in for the icon ad SDK's cell view: a title under where the icon would be.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconCell extends LinearLayout {

	private TextView title;

	public IconCell(Context context) {
		this(context, null);
	}

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = new TextView(context);
		addView(title);
	}

	public void setTitleTextSize(float px) {
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}
}
