package jp.co.obmelin.game.selection.api;

import android.content.Context;

/**
*
* <p>
* オンライン通信のRequestHeaderのヘッダ情報を保持するクラス
*
* </p>
*/
public class RequestHeaderContainer {

   private String appPackageName;
   private String sdkVersion;
   private int requestTrigger; //(0:起動, 1:webview展開時, 2:更新時)
   private int requestCnt;  //リトライ
   private boolean isXrequestTrigger;

   /**
    * RequestHeaderContainer
    * コンストラクタ
    * @param context
    */
   public RequestHeaderContainer(final Context context){
      setAppPackageName(context.getPackageName());
      setSdkVersion("1.0.1");
      setRequestTrigger(1);
      setXrequestTrigger(false);
   }

  /**
   * isXrequestTriggerメソッド
   * isXrequestTrigger
   * @return isXrequestTrigger
   */
   public boolean isXrequestTrigger() {
      return isXrequestTrigger;
   }

  /**
   * setXrequestTriggerメソッド
   * setXrequestTrigger
   * @param isXrequestTrigger セットする isXrequestTrigger
   */
   public void setXrequestTrigger(final boolean isXrequestTrigger) {
      this.isXrequestTrigger = isXrequestTrigger;
   }

 /**
  * getRequestTriggerメソッド
  * requestTrigger
  * @return requestTrigger
  */
   public int getRequestTrigger() {
      return requestTrigger;
   }

  /**
   * setRequestTriggerメソッド
   * setRequestTrigger
   * @param requestTrigger セットする requestTrigger
   */
   public void setRequestTrigger(final int requestTrigger) {
      this.requestTrigger = requestTrigger;
   }

  /**
   * getRequestCntメソッド
   * requestCnt
   * @return requestCnt
   */
   public int getRequestCnt() {
      return requestCnt;
   }

  /**
   * setRequestCntメソッド
   * setRequestCnt
   * @param requestCnt セットする requestCnt
   */
   public void setRequestCnt(final int requestCnt) {
      this.requestCnt = requestCnt;
   }

  /**
   * getSdkVersion
   * sdkVersion
   * @return sdkVersion
   */
   public String getSdkVersion() {
      return sdkVersion;
   }

 /**
  * setSdkVersionメソッド
  * setSdkVersion
  * @param sdkVersion セットする sdkVersion
  */
   public void setSdkVersion(final String sdkVersion) {
      this.sdkVersion = sdkVersion;
   }

   /**
    * getAppPackageNameメソッド
    * appPackageName
    * @return appPackageName
    */
   public String getAppPackageName() {
      return appPackageName;
   }

   /**
    * setAppPackageNameメソッド
    * setAppPackageName
    * @param appPackageName セットする appPackageName
    */
   public void setAppPackageName(final String appPackageName) {
      this.appPackageName = appPackageName;
   }

}
