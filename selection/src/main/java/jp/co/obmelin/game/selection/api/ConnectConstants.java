/*
 * Holds the string and integer constants shared by the HTTP API code: scheme and host parts, API
 * endpoint names, request parameter values, connection type codes, and JSON field names.
 */
package jp.co.obmelin.game.selection.api;

/**
* <p>
* オンライン通信用定数クラス
* 　本クラスではHTTP通信での必要な定数値を保持する
* </p>
*/
public class ConnectConstants {

	/*-------------共通接続関係-------------------*/
	public static final String HTTP_VAL = "http";
	public static final String HTTPS_VAL = "https";
	public static final String DOMAIN = "games-service.example";
	public static final String API = "api";

	/*-----------各Web APIの接続先-----------------*/
    public static final String GET_APPLICATION_LIST = "getApplicationList";
	public static final String BOOT_NOTIFY = "bootNotify";
	public static final String CONVERSION = "conversion";

	/*-----------各HTTPリクエスト接続用-----*/
	public static final String OS_TYPE = "osType";
	public static final String OS_TYPE_ANDROID = "ANDROID";
	/**
	 * The three connection types are distinct codes 1, 2 and 3 for GET, POST and multipart.
	 */
	public static final int CONNECTTYPE_GET = 1;
	public static final int CONNECTTYPE_POST = 2;
	public static final int CONNECTTYPE_MULTIPART = 3;

	// ---------------------JSONパラメータ定義----------------------
	public final static String J_RESPONSE = "response";
	public final static String J_APPLICATION_ID = "applicationId";
	public final static String J_BUNDLE_ID = "bundleId";
	public final static String J_DISABLE_FLAG = "disableFlag";
	public final static String J_URL_SCHEME = "urlScheme";
	public final static String J_CONVERSION = "conversion";
	public final static String J_IS_CONVERSION = "isConversion";
	public final static String J_APPLICATIONID_ARRAY = "applicationIdArray";
	public final static String J_UIID = "uiid";

}
