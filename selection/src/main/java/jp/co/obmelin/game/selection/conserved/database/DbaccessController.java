/*
 * Inserts each entity of a list as a new application_list row, storing the boolean flag as 1 or 0.
 * It never removes rows, so calling it twice with the same list stores each entry twice unless
 * ApplicaitonListDao.delete ran in between.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * Application一覧テーブルへの登録
 */
public class DbaccessController {

	public void addData(final List<ApplicationListEntity> list, final SQLiteDatabase db) {
		for (ApplicationListEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put(ApplicaionListDBHelper.APPLICATION_ID, entity.getApplicationId());
			values.put(ApplicaionListDBHelper.BUNDLE_ID, entity.getBundleId());
			values.put(ApplicaionListDBHelper.DISABLE_FLAG, entity.isDisableFlag() ? 1 : 0);
			values.put(ApplicaionListDBHelper.URL_SCHEME, entity.getUrlScheme());
			// insert's result is not checked, so a row that fails to insert is skipped and the
			// loop goes on.
			db.insert(ApplicaionListDBHelper.TABLE, null, values);
		}
	}
}
