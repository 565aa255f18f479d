/*
 * Fetches the game list on a background thread with up to five attempts, then handles it on the UI
 * thread. On success, if no application ID is saved, it fills the preference from the list entry
 * that matches this app's package. It then replaces the local database rows with the list, boots
 * the games and stores the list in a new GameSelectionContainer. A null result, meaning every
 * attempt threw, leaves preferences, database and container untouched.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jp.co.obmelin.game.selection.api.GetApplicationList;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.api.dto.ApplicationListDto;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.conserved.database.DbaccessController;
import jp.co.obmelin.game.selection.controller.ApplicationStartsLogic;
import jp.co.obmelin.game.selection.controller.GameSelectionContainer;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.json.JSONException;

/**
*
* <p>
* Application（ゲーム）一覧を取得するためのAsyncTask
* </p>
* <p>
*     ①Application（ゲーム）一覧を取得すること
*     ②取得後DBへ書き込み、ゲームをランチさせること
*     ③プリファレンスから端末のapplicationIdを取得しなければ、書き込み
*  例外発生時
*  最大五回までリトライ処理を行う
*
* </p>
*/
public class ApplicationListAsync extends AsyncTask<Object, Integer, ArrayList<ApplicationListEntity>> {
	/**
	 * Created with trigger 1. Its retry count is rewritten before each attempt, so each request
	 * carries the current attempt number (0 to 4).
	 */
	private RequestHeaderContainer mRequestHeaderContainer ;
	private Context mContext;

	/**
	 * ApplicationListAsyncコンストラクタ
	 * @param context
	 */
	public ApplicationListAsync(final Context context){
	    mRequestHeaderContainer = new RequestHeaderContainer(context);
	    mContext = context;
	}
	/**
	 * onPreExecuteメソッド
	 */
	@Override
	protected void onPreExecute() {
	}

	/**
	 * doInBackgroundメソッド
	 * 処理中
	 * @param params
	 */
	@Override
	protected ArrayList<ApplicationListEntity> doInBackground(final Object... params) {

		int i = 0;
		ApplicationListDto applicationList = null;
		// 例外発生時は次のリトライへ
		for (i = 0; i < 5; i++){
			mRequestHeaderContainer.setRequestCnt(i);
			try {
				applicationList = GetApplicationList.getApplicationList(mRequestHeaderContainer);
				// The first attempt that returns without throwing ends the method. Every exception
				// is swallowed, and the next attempt starts at once with no delay.
				return applicationList.getApplicationList();
			} catch (UnsupportedEncodingException e) {
            } catch (JSONException e){
            } catch (Exception e) {
			}

		}
		// The loop always ends with i equal to 5, so this condition holds and null is returned
		// after five failures.
		if(i <= 5) return null;
		else return applicationList.getApplicationList();
	}

	/**
	 * onPostExecuteメソッド
	 * 処理後、取得したApplication一覧をDBへ登録しゲームを起動する
	 * @param result ApplicationListEntityのリスト
	 */
	@Override
	protected void onPostExecute(final ArrayList<ApplicationListEntity> result) {

		if(result != null){
			// 13 プリファレンスに端末のapplicitaonIDが存在するか
			GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(mContext);
			final String applicationId = gameSelectionUtility.getApplicationIdForPreference();
			LogUtility.debug("13 ApplicaitonListAsync＃onPostExecute プリファレンスからappliciaionIDを取得 appliicaiotnID = " + applicationId);
			// Only an unset preference is filled, and an existing application ID is kept without
			// being compared to the server list.
			if(applicationId == null){
				// 14 プリファレンスから取得できなければAPIApplicationListからの値から自分アプリのパッケージ名で検索
				// APIApplicationListからの値から自分アプリの取得
				final ApplicationListEntity cpsdkApplicationInfo = gameSelectionUtility.returnCPSDKApplicationInfo(result, mContext.getPackageName());
				LogUtility.debug("14 ApplicaitonListAsync＃onPostExecute プリファレンスからappliciaionIDが取得できない APIApplicationListからのResultから自分アプリのパッケージ名で検索 ");
				// If no list entry matches this app's package, the preferences stay unset and
				// processing still continues.
				if(cpsdkApplicationInfo != null){
					// 取得した値でプリファレンスを更新
					gameSelectionUtility.savePreferenceApplicationId(cpsdkApplicationInfo.getApplicationId());
					gameSelectionUtility.savePreferenceDisableFlag(cpsdkApplicationInfo.isDisableFlag());
					LogUtility.debug("ApplicaitonListAsync＃onPostExecute サーバから取得した値からアプリケーションIDを登録  ");
				}
			}
			// Runs whether or not the application ID could be resolved.
			registrationDatabase(result);

			// ゲーム起動（未起動）
			ApplicationStartsLogic appStartLogic = new ApplicationStartsLogic();
			appStartLogic.bootApplication(mContext, result);

			// ApplicationListをContainerへ格納 インスタンス生成しなおし
			GameSelectionContainer gameSelectionContainer = new GameSelectionContainer();
			gameSelectionContainer.setGameSelectionApplicationList(result);

		}
	}

	/**
	 * registrationDatabase
	 * DB登録処理
	 * @param result ApplicationListの結果
	 */
	private void registrationDatabase(final ArrayList<ApplicationListEntity> result) {
		// DB登録処理
		LogUtility.debug("ApplicaitonListAsync＃onPostExecute DB登録処理処理");
		ApplicaionListDBHelper helper = null;
		try {
			helper = new ApplicaionListDBHelper(mContext, null, 1);
			SQLiteDatabase db = helper.getReadableDatabase();
			ApplicaitonListDao dao = new ApplicaitonListDao(db);
			DbaccessController dba = new DbaccessController();
			List<ApplicationListEntity> findAll = dao.findAll();
			// Both branches end with the same insert, and a non-empty table is emptied first. The
			// new list therefore replaces the stored rows rather than adding to them.
			if (findAll.size() == 0 ){
				//0件の場合、登録処理
				dba.addData(result, db);
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが0件なので登録");
			} else {
				//1件以上の場合、テーブル消滅後、登録処理
				dao.delete();
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが1件以上なのでテーブルを消滅");
				dba.addData(result, db);
				LogUtility.debug("ApplicaitonListAsync＃registrationDatabase DB登録処理処理 データが1件以上なのでテーブルを消滅 -> データ登録");
			}
		} catch (Exception e) {
			//データ存在しなくてもスルー
		} finally {
			// Closes the helper whether or not the insert succeeded.
			helper.close();
		}
	}
}
