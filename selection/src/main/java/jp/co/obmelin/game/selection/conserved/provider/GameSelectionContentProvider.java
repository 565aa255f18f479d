/*
 * Content provider behind ContentProviderWrapper that dispatches on the last path segment. A query
 * for uiid reads it from the private game_selection_provider preferences, while loading and error
 * read HTML pages bundled as class-path resources. Each answer is a one-row cursor with the single
 * column value. Only uiid accepts an update, which rewrites the preference; insert, delete and
 * getType do nothing.
 */
package jp.co.obmelin.game.selection.conserved.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import jp.co.obmelin.game.selection.connect.HttpConnect;

/**
 * SDKのContentProvider（authority: パッケージ名 + ".gameselection"）
 * uiidを保持し、同梱のローディング・エラーページを返す
 * content://AUTHORITY/uiid (query, update), /loading, /error (query)
 * 列 "value" の1行
 */
public class GameSelectionContentProvider extends ContentProvider {
	static final String UIID = "uiid";
	static final String LOADING = "loading";
	static final String ERROR = "error";
	static final String VALUE = "value";
	private static final String PREFERENCE_NAME = "game_selection_provider";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getLastPathSegment();
		String value;
		if (UIID.equals(path)) {
			// A uiid that was never saved yields a row holding null rather than an empty cursor;
			// the wrapper turns it into null as well.
			value = getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(UIID, null);
		} else if (LOADING.equals(path)) {
			value = readPage("loading_and.html");
		} else if (ERROR.equals(path)) {
			value = readPage("wall_error01_and.html");
		} else {
			// Unknown paths return no cursor at all, which reaches the caller as null.
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { VALUE });
		cursor.addRow(new Object[] { value });
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (!UIID.equals(uri.getLastPathSegment())) return 0;
		// commit writes before returning, and 1 is reported whether or not the write succeeded;
		// ContentValues without value gives null, which removes the stored uiid.
		getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
			.putString(UIID, values.getAsString(VALUE)).commit();
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private String readPage(final String name) {
		// A relative resource name resolves against this class's package, so the pages must sit
		// beside this class on the class path.
		InputStream in = GameSelectionContentProvider.class.getResourceAsStream(name);
		// A missing page and a read failure both produce a row holding null instead of an error.
		if (in == null) return null;
		try {
			return HttpConnect.readAll(in);
		} catch (IOException e) {
			return null;
		}
	}
}
