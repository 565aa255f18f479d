/*
 * Sends the boot notification for this app and device ID in the background, with up to five
 * attempts and no delay between them. On success it saves the boot time to preferences. It then
 * picks which apps from the given list are installed, turns them into a CSV string, and starts
 * ConversionAsync with the UIID the server returned. If every attempt fails, onPostExecute does
 * nothing.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.obmelin.game.selection.api.BootNotify;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.entity.BootNotifyEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

import org.json.JSONException;

/**
*
* <p>
* BootNotifyをコールするAsyncTask
* 本AsyncTaskは、BootNotifyを実行し、boot時間を保存する
* 機能：
*    ・BootNotifyの結果、Boot時間をプリファレンスに保存する
* </p>
*
*/
public class BootNotifyAsync extends AsyncTask<Object, Integer, BootNotifyEntity> {

	private String mUiid;
	private String mApplicationId;
	private Context mContext;
	private RequestHeaderContainer mRequestHeaderContainer;
	/**
	 * Candidate apps, whose installed subset is passed to the conversion call after a successful
	 * boot notification.
	 */
	private ArrayList<ApplicationListEntity> mCpsdkApplicationInfoArray;

	/**
	 * BootNotifyコンストラクタ
	 * RequestHeaderContainerを生成
	 * @param uiid
	 * @param applicationId
	 * @param context
	 * @param cpsdkApplicationInfoArray
	 */
	public BootNotifyAsync(final String uiid, final String applicationId, final Context context,
			                final ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray){
		mUiid = uiid;
		mApplicationId = applicationId;
		mContext = context;
		mRequestHeaderContainer = new RequestHeaderContainer(context);
		// Marks the request with boot trigger 0 and sets the X request flag, overriding the
		// container defaults of 1 and false.
		mRequestHeaderContainer.setRequestTrigger(0);
		mRequestHeaderContainer.setXrequestTrigger(true);
		mCpsdkApplicationInfoArray = cpsdkApplicationInfoArray;
	}

	/**
	 * onPreExecuteメソッド
	 */
	@Override
		protected void onPreExecute() {
	}

	/**
	 *  doInBackgroundメソッド
	 * 処理中
	 * @param params
	 */
	@Override
	protected BootNotifyEntity doInBackground(final Object... params) {
		int i = 0;
		BootNotifyEntity bootNotify = null;
		// 例外発生時は次のリトライへ
		for (i = 0; i < 5; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
	              bootNotify = BootNotify.bootNotify(mApplicationId, mUiid,mRequestHeaderContainer);
	              // Returns on the first attempt that does not throw. Each attempt, numbered 0 to
	              // 4, first writes its number into the header container.
	              return bootNotify;
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e){
            } catch (HttpException e){
            } catch (Exception e) {
			}
		}
		// i is always 5 here, so failing all five attempts yields null.
		if(i <= 5) return null;
		else return bootNotify;
		
	}


	/**
	 * onPostExecuteメソッド
	 * 処理後、Boot時間をプリファレンスに保存しConversionを実行する
	 * @param result BootNotifyEntityの結果
	 */
	@Override
	protected void onPostExecute(final BootNotifyEntity result) {
		if(result !=null) {
			// bootnotify時間保存
			GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = 
					new GameSelectionTimeManagerUtitlity(mContext);
			gameSelectionTimeManagerUtitlity.setBootTimeFormatToPreference();
		    // Conversion実行 assync taskで生成
			// CPSDKの端末にインストールしているアプリ一覧取得
			GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(mContext);
			final ArrayList<ApplicationListEntity> installedApplications 
															= 
			         gameSelectionUtility.returnInstallCPSDKApplicationList(mCpsdkApplicationInfoArray);
			// CSVに変換
			final String appList = 
					gameSelectionUtility.returnApplicationIdCsv(installedApplications);
			// Uses the UIID from the server response, not the mUiid given to the constructor, and
			// passes 0 as the last argument.
			ConversionAsync conversionAsync = new ConversionAsync(result.getUiid(), appList, mContext,
					0);
			conversionAsync.execute();
		}
	}
}
