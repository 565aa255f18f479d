/*
 * Reads and clears the application_list table on a database passed in by the caller, who opens and
 * closes it. findAll rebuilds entities in the order the rows were inserted, and delete removes
 * every row.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * Application一覧テーブルのDAO
 */
public class ApplicaitonListDao {
	private SQLiteDatabase db;

	public ApplicaitonListDao(final SQLiteDatabase db) {
		this.db = db;
	}

	public List<ApplicationListEntity> findAll() {
		List<ApplicationListEntity> list = new ArrayList<ApplicationListEntity>();
		// The column order of this projection fixes the indexes 0 to 3 read below; changing one
		// without the other mixes up the fields.
		Cursor c = db.query(ApplicaionListDBHelper.TABLE, new String[] {
				ApplicaionListDBHelper.APPLICATION_ID, ApplicaionListDBHelper.BUNDLE_ID,
				ApplicaionListDBHelper.DISABLE_FLAG, ApplicaionListDBHelper.URL_SCHEME },
				null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				ApplicationListEntity entity = new ApplicationListEntity();
				entity.setApplicationId(c.getString(0));
				entity.setBundleId(c.getString(1));
				// Any non-zero stored value reads as true, which matches the 1 that
				// DbaccessController writes for true.
				entity.setDisableFlag(c.getInt(2) != 0);
				entity.setUrlScheme(c.getString(3));
				list.add(entity);
			}
		} finally {
			// The cursor is closed even if building an entity throws.
			c.close();
		}
		return list;
	}

	public void delete() {
		db.delete(ApplicaionListDBHelper.TABLE, null, null);
	}
}
