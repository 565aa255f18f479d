/*
 * Holds the result of GetApplicationList; the constructor keeps the given list itself and the
 * getter returns that same list, so a change made through either reference is seen by both.
 */
package jp.co.obmelin.game.selection.api.dto;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * GetApplicationListの結果
 */
public class ApplicationListDto {
	private ArrayList<ApplicationListEntity> applicationList;

	public ApplicationListDto(final ArrayList<ApplicationListEntity> applicationList) {
		this.applicationList = applicationList;
	}

	public ArrayList<ApplicationListEntity> getApplicationList() {
		return applicationList;
	}
}
