package jp.co.cyvabex.tigerrunner.basecode;

import android.graphics.BitmapFactory;

import cn.com.cyvabex.GifView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * URLの画像(PNG/GIF)をGifViewに設定するクラス
 */
public class ImageViewSet {
	private String url = null;

	public ImageViewSet(String url) {
		this.url = url;
	}

	/**
	 * This blocks the calling thread until each download completes. It returns null if a download
	 * yields nothing. It returns imageView unchanged if the data is neither PNG nor GIF.
	 */
	public GifView GifImageViewGet(GifView imageView) {

		InputStream is = null;

		HttpInputStream httpTask = new HttpInputStream(url);
		try {
			is = httpTask.execute().get();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		} catch (ExecutionException e2) {
			e2.printStackTrace();
		}

		if (is != null) {
			// 先頭6バイトで画像形式を判定する
			String headerStr = "";
			for (int i = 0; i < 6; i++) {
				headerStr += (char) read(is);
			}

			if (headerStr.contains("PNG")) {

				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// Six bytes of the first stream are already used up, so the image is downloaded
				// again to decode it from the start.
				HttpInputStream httpTask2 = new HttpInputStream(url);
				is = null;
				try {
					is = httpTask2.execute().get();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				} catch (ExecutionException e2) {
					e2.printStackTrace();
				}

				if (is == null) {
					return null;
				}

				imageView.setImageBitmap(BitmapFactory.decodeStream(is));

			} else if (headerStr.startsWith("GIF")) {

				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				HttpInputStream httpTask2 = new HttpInputStream(url);
				is = null;
				try {
					is = httpTask2.execute().get();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				} catch (ExecutionException e2) {
					e2.printStackTrace();
				}
				if (is == null) {
					return null;
				}

				imageView.setGifImage(is);
			}

			// The GIF view reads its stream itself; any other stream is closed here.
			if (!headerStr.startsWith("GIF")) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			imageView = null;
		}
		return imageView;
	}

	private int read(InputStream instream) {

		int tmpInt = 0;
		try {
			tmpInt = instream.read();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpInt;
	}
}
