/*
 * Decides whether to send today's boot notification by comparing the calendar day of the stored
 * boot time with the current day. Unless the two match, it starts BootNotifyAsync with the saved
 * uiid, the saved application id and the given list. This class only reads the boot time.
 */
package jp.co.obmelin.game.selection.controller;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.obmelin.game.selection.async.BootNotifyAsync;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

/**
 * 本日未通知ならBootNotifyを実行する
 */
public class ApplicationStartsLogic {

	public void bootApplication(final Context context, final ArrayList<ApplicationListEntity> list) {
		String bootTime = new GameSelectionTimeManagerUtitlity(context).getBootTimeFromPreference();
		if (bootTime != null) {
			// Only the day part is compared, in the device's time zone, so a notification at 23:59
			// and a check at 00:01 the next morning count as different days.
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
			try {
				Date boot = new SimpleDateFormat(GameSelectionTimeManagerUtitlity.BOOT_TIME_FORMAT, Locale.US).parse(bootTime);
				if (day.format(boot).equals(day.format(new Date()))) return;
			} catch (ParseException e) {
				// 読めなければ未通知とする
			}
		}
		// The uiid and application id are null when never saved and are passed on unchanged.
		String uiid = new ContentProviderWrapper().loadUiid(context);
		String applicationId = new GameSelectionUtility(context).getApplicationIdForPreference();
		new BootNotifyAsync(uiid, applicationId, context, list).execute();
	}
}
