/*
 * Immutable result of BootNotify, holding the uiid read from the server response.
 */
package jp.co.obmelin.game.selection.entity;

/**
 * BootNotifyの結果
 */
public class BootNotifyEntity {
	private String uiid;

	public BootNotifyEntity(final String uiid) {
		this.uiid = uiid;
	}

	public String getUiid() {
		return uiid;
	}
}
