// Stand-in for the GIF view library: shows the first frame of the GIF it is given.
package cn.com.cyvabex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView {

	private boolean gif;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream is) {
		setImageBitmap(BitmapFactory.decodeStream(is));
		gif = true;
	}

	public boolean isGif() {
		return gif;
	}
}
