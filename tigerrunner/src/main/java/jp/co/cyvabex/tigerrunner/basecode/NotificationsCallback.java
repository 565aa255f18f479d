/*
 * Receives the Konect SDK's notification and ad callbacks. Each callback only writes one debug
 * line under the same fixed tag and ignores its arguments. Launch, ad-request, close and show
 * events therefore leave no state behind.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.util.Log;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;

import org.json.JSONObject;

/**
 * Konect SDKからの通知を受け取るコールバック
 */
public class NotificationsCallback implements IKonectNotificationsCallback {

	@Override
	public void onLaunchFromNotification(String id, String message, JSONObject extra) {
		Log.d("KonectNotificationCallback", "プッシュ通知から起動しました");
	}

	/**
	 * Neither the scene nor the success flag is read, so a failed request logs the same fixed text
	 * as a successful one.
	 */
	@Override
	public void onCompleteAdRequest(String scene, boolean success) {
		Log.d("KonectNotificationCallback",
				"\u3053\u3053\u3067\ufffd?\ufffd\ufffd\u30ea\u30af\u30a8\u30b9\u30c8\ufffd?\u6210\u5426\u3092\u53d7\u3051\u53d6\u308b\u4e8b\u304c\u51fa\u6765\u307e\ufffd?");
	}

	/**
	 * The scene and close reason are dropped; only a fixed message reaches the debug log.
	 */
	@Override
	public void onCloseAd(String scene, String reason) {
		Log.d("KonectNotificationCallback",
				"\u3053\u3053\u3067\ufffd?\ufffd\ufffd\u304c\u9589\u3058\u305f\u30a4\u30d9\u30f3\u30c8\u3092\u53d7\u3051\u53d6\u308b\u4e8b\u304c\u51fa\u6765\u307e\ufffd?");
	}

	@Override
	public void onShowAd(String scene) {
		Log.d("KonectNotificationCallback",
				"\u3053\u3053\u3067\ufffd?\ufffd\ufffd\u304c\u958b\ufffd?\ufffd\ufffd\u30a4\u30d9\u30f3\u30c8\u3092\u53d7\u3051\u53d6\u308b\u4e8b\u304c\u51fa\u6765\u307e\ufffd?");
	}
}
