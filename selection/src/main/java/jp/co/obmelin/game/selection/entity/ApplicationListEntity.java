/*
 * Mutable holder for one application row. GetApplicationList fills it from JSON and
 * ApplicaitonListDao from the database, and DbaccessController writes it back.
 * GameSelectionUtility matches bundleId against package names. urlScheme may be null and
 * disableFlag defaults to false.
 */
package jp.co.obmelin.game.selection.entity;

/**
 * Application一覧の1件
 */
public class ApplicationListEntity {
	private String applicationId;
	private String bundleId;
	private boolean disableFlag;
	private String urlScheme;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(final String bundleId) {
		this.bundleId = bundleId;
	}

	public boolean isDisableFlag() {
		return disableFlag;
	}

	public void setDisableFlag(final boolean disableFlag) {
		this.disableFlag = disableFlag;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	public void setUrlScheme(final String urlScheme) {
		this.urlScheme = urlScheme;
	}
}
