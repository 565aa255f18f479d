/*
 * Builds an ImageView from a stream that is read whole into memory and then closed, so the caller
 * gives up the stream. Bytes that start with the GIF signature are decoded by BitmapFactory into
 * one bitmap that the view shows; any other data leaves the view empty.
 */
package jp.co.cyvabex.tigerrunner.basecode.common.specialbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the first frame of a GIF stream. isGifImage() tells whether the stream was a GIF.
 */
public class GifDecoderView extends ImageView {
	private boolean mIsGif;

	public GifDecoderView(Context context, InputStream stream,
			SpecialBannerAds.OnBannerDismissListener listener) throws IOException {
		super(context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = stream.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		stream.close();
		byte[] data = out.toByteArray();
		// Math.min handles streams shorter than four bytes, and ISO-8859-1 maps each byte to one
		// char. mIsGif needs both the signature and a successful decode.
		if (new String(data, 0, Math.min(4, data.length), "ISO-8859-1").equals("GIF8")) {
			Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
			setImageBitmap(frame);
			mIsGif = frame != null;
		}
	}

	public boolean isGifImage() {
		return mIsGif;
	}

	public void stopRendering() {
		setImageBitmap(null);
	}
}
