/*
 * Opens the gameselection.db file and creates its application_list table the first time the
 * database is used, with the schema version supplied by the caller. The column-name constants are
 * package-private, so ApplicaitonListDao and DbaccessController in this package use the same
 * names.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Application一覧テーブルのDBHelper
 */
public class ApplicaionListDBHelper extends SQLiteOpenHelper {
	static final String TABLE = "application_list";
	static final String APPLICATION_ID = "application_id";
	static final String BUNDLE_ID = "bundle_id";
	static final String DISABLE_FLAG = "disable_flag";
	static final String URL_SCHEME = "url_scheme";

	public ApplicaionListDBHelper(final Context context, final CursorFactory factory, final int version) {
		super(context, "gameselection.db", factory, version);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// The flag is kept as INTEGER 0 or 1, and the autoincrementing _id is what findAll sorts
		// on to return rows in insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ APPLICATION_ID + " TEXT, " + BUNDLE_ID + " TEXT, "
				+ DISABLE_FLAG + " INTEGER, " + URL_SCHEME + " TEXT)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
