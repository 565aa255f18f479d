/*
 * Fetches the application list by posting only the OS type and reading the response array. Each
 * element becomes an ApplicationListEntity, and the list is returned inside an ApplicationListDto
 * in the server's order. An empty array yields an empty list, not null.
 */
package jp.co.obmelin.game.selection.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.api.dto.ApplicationListDto;
import jp.co.obmelin.game.selection.connect.HttpConnect;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web API getApplicationList
 */
public class GetApplicationList {

	public static ApplicationListDto getApplicationList(final RequestHeaderContainer header)
			throws IOException, JSONException, HttpException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(ConnectConstants.OS_TYPE, ConnectConstants.OS_TYPE_ANDROID);
		String answer = HttpConnect.post(ConnectConstants.GET_APPLICATION_LIST, params, header);
		JSONArray array = new JSONObject(answer).getJSONArray(ConnectConstants.J_RESPONSE);
		ArrayList<ApplicationListEntity> list = new ArrayList<ApplicationListEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			ApplicationListEntity entity = new ApplicationListEntity();
			// Application id and bundle id are required: getString throws JSONException when
			// either is missing, which aborts the whole list.
			entity.setApplicationId(o.getString(ConnectConstants.J_APPLICATION_ID));
			entity.setBundleId(o.getString(ConnectConstants.J_BUNDLE_ID));
			// The flag and scheme are optional: a missing flag becomes false, and a missing scheme
			// stays null because of the explicit null fallback.
			entity.setDisableFlag(o.optBoolean(ConnectConstants.J_DISABLE_FLAG));
			entity.setUrlScheme(o.optString(ConnectConstants.J_URL_SCHEME, null));
			list.add(entity);
		}
		return new ApplicationListDto(list);
	}
}
