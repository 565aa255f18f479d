package jp.co.cyvabex.tigerrunner.basecode;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the URL off the main thread: the result is the body's stream when the server answers
 * 200, else null.
 */
public class HttpInputStream extends AsyncTask<Void, Void, InputStream> {
	private String mUrl;

	public HttpInputStream(String url) {
		mUrl = url;
	}

	@Override
	protected InputStream doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
