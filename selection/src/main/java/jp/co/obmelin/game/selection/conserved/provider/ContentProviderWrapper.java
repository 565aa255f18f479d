/*
 * Client side of GameSelectionContentProvider. Each load method queries one path under an
 * authority built from the calling context's package name and returns the single value column.
 * saveUiid sends an update to the uiid path.
 */
package jp.co.obmelin.game.selection.conserved.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * GameSelectionContentProviderへのアクセス
 */
public class ContentProviderWrapper {

	public String loadUiid(final Context context) {
		return load(context, GameSelectionContentProvider.UIID);
	}

	public String loadLoadingHTML(final Context context) {
		return load(context, GameSelectionContentProvider.LOADING);
	}

	public String loadErrorHTML(final Context context) {
		return load(context, GameSelectionContentProvider.ERROR);
	}

	public void saveUiid(final Context context, final String uiid) {
		ContentValues values = new ContentValues();
		values.put(GameSelectionContentProvider.VALUE, uiid);
		context.getContentResolver().update(uri(context, GameSelectionContentProvider.UIID), values, null, null);
	}

	private Uri uri(final Context context, final String path) {
		return Uri.parse("content://" + context.getPackageName() + ".gameselection/" + path);
	}

	private String load(final Context context, final String path) {
		Cursor c = context.getContentResolver().query(uri(context, path), null, null, null, null);
		// A null cursor (no provider answered, or the provider rejected the path) and an empty
		// cursor both give null; index 0 works because the provider's cursor has only the value
		// column.
		if (c == null) return null;
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
