/*
 * Sends the boot notification by posting the OS type, application id and uiid as form fields
 * through HttpConnect.post. It wraps the uiid found inside the response object in a
 * BootNotifyEntity. Network errors, non-200 statuses and JSON errors reach the caller as the
 * declared exceptions.
 */
package jp.co.obmelin.game.selection.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.connect.HttpConnect;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.entity.BootNotifyEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web API bootNotify
 */
public class BootNotify {

	public static BootNotifyEntity bootNotify(final String applicationId, final String uiid,
			final RequestHeaderContainer header) throws IOException, JSONException, HttpException {
		// Insertion order is kept, so the fields appear in the body in this order;
		// HttpConnect.post drops a null id or uiid instead of sending it.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(ConnectConstants.OS_TYPE, ConnectConstants.OS_TYPE_ANDROID);
		params.put(ConnectConstants.J_APPLICATION_ID, applicationId);
		params.put(ConnectConstants.J_UIID, uiid);
		String answer = HttpConnect.post(ConnectConstants.BOOT_NOTIFY, params, header);
		// getJSONObject and getString throw JSONException when the response object or its uiid is
		// absent.
		JSONObject response = new JSONObject(answer).getJSONObject(ConnectConstants.J_RESPONSE);
		return new BootNotifyEntity(response.getString(ConnectConstants.J_UIID));
	}
}
