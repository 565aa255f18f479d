/*
 * Provides the HTTP transport for the API classes. post encodes the parameters as a UTF-8 form
 * body, sends it to the URL assembled from ConnectConstants and the API name, and returns the
 * response text only for status 200. readAll drains a stream into a UTF-8 string;
 * GameSelectionContentProvider also uses it to read its bundled pages.
 */
package jp.co.obmelin.game.selection.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import jp.co.obmelin.game.selection.api.ConnectConstants;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpException;

/**
 * 各Web APIへのPOST（フォームパラメータ、JSON応答）
 * ヘッダ: X-App-Package-Name, X-Sdk-Version, X-Request-Count, X-Request-Trigger（isXrequestTrigger時）
 */
public class HttpConnect {

	public static String post(final String apiName, final Map<String, String> params,
			final RequestHeaderContainer header) throws IOException, HttpException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value drops the whole pair instead of sending it empty, and the length check
			// below prevents a leading '&': {os=android, uiid=null, name=a b} gives
			// "os=android&name=a+b".
			if (e.getValue() == null) continue;
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
				.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		URL url = new URL(ConnectConstants.HTTP_VAL + "://" + ConnectConstants.DOMAIN + "/"
				+ ConnectConstants.API + "/" + apiName);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		try {
			// Both connecting and waiting for data give up after ten seconds with an IOException.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			con.setRequestProperty("X-App-Package-Name", header.getAppPackageName());
			con.setRequestProperty("X-Sdk-Version", header.getSdkVersion());
			con.setRequestProperty("X-Request-Count", String.valueOf(header.getRequestCnt()));
			if (header.isXrequestTrigger()) {
				con.setRequestProperty("X-Request-Trigger", String.valueOf(header.getRequestTrigger()));
			}
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode completes the exchange; any status but 200, including other 2xx
			// codes, becomes an HttpException carrying that code.
			int status = con.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpException(status);
			}
			return readAll(con.getInputStream());
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			con.disconnect();
		}
	}

	/** Reads the stream to its end as UTF-8 text, and closes it. */
	public static String readAll(final InputStream in) throws IOException {
		// The finally block closes the stream even when a read throws.
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			// Decoding happens only after every byte is collected, so a multi-byte character split
			// across two 4096-byte reads still decodes correctly.
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
