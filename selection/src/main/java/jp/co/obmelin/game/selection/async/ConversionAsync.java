/*
 * Runs the conversion call off the main thread and stores the uiid the server returns through
 * ContentProviderWrapper. doInBackground builds the form from the constructor's fields and tries
 * up to five posts, stopping at the first response that parses. onPostExecute then saves that uiid
 * on the main thread, and does nothing when every attempt failed.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.api.ConnectConstants;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.HttpConnect;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;

import org.json.JSONObject;

/**
 * Conversionをコールし、サーバから返ったuiidをContentProviderへ保存する
 * 例外発生時 最大五回までリトライ処理を行う
 */
public class ConversionAsync extends AsyncTask<Object, Integer, String> {
	private String mUiid;
	private String mApplicationIdCsv;
	private Context mContext;
	private RequestHeaderContainer mRequestHeaderContainer;

	public ConversionAsync(final String uiid, final String applicationIdCsv, final Context context,
			final int requestTrigger) {
		mUiid = uiid;
		mApplicationIdCsv = applicationIdCsv;
		mContext = context;
		// One header object serves all attempts and is changed per attempt; with the trigger flag
		// on, HttpConnect also sends X-Request-Trigger carrying requestTrigger.
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		mRequestHeaderContainer.setRequestTrigger(requestTrigger);
		mRequestHeaderContainer.setXrequestTrigger(true);
	}

	@Override
	protected String doInBackground(final Object... params) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put(ConnectConstants.OS_TYPE, ConnectConstants.OS_TYPE_ANDROID);
		form.put(ConnectConstants.J_APPLICATIONID_ARRAY, mApplicationIdCsv);
		form.put(ConnectConstants.J_UIID, mUiid);
		for (int i = 0; i < 5; i++) {
			// Each attempt sends its zero-based index as X-Request-Count: the first post sends 0
			// and the fifth sends 4.
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				String answer = HttpConnect.post(ConnectConstants.CONVERSION, form, mRequestHeaderContainer);
				return new JSONObject(answer).getJSONObject(ConnectConstants.J_RESPONSE)
					.getString(ConnectConstants.J_UIID);
			} catch (Exception e) {
				// 次のリトライへ
			}
		}
		// Reached only after five failed attempts; null tells onPostExecute to skip saving.
		return null;
	}

	@Override
	protected void onPostExecute(final String uiid) {
		if (uiid != null) {
			new ContentProviderWrapper().saveUiid(mContext, uiid);
		}
	}
}
