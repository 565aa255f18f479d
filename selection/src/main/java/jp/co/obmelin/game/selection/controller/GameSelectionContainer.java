/*
 * Keeps the most recently set application list in a static field, so all instances share one list
 * per process.
 */
package jp.co.obmelin.game.selection.controller;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * 最後に取得したApplication一覧を保持する
 */
public class GameSelectionContainer {
	private static ArrayList<ApplicationListEntity> sApplicationList;

	public void setGameSelectionApplicationList(final ArrayList<ApplicationListEntity> list) {
		sApplicationList = list;
	}
}
