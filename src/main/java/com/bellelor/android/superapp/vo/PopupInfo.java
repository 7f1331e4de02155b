/*
 * Holds one popup entry: an icon path, a deleted flag, a name and a version number.
 */
package com.bellelor.android.superapp.vo;

public class PopupInfo {

	private String iconPath;
	private boolean isDeleted;
	private String popupName;
	private int versionNO;

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * With isDeleted(), JavaBean naming sees this as a property called deleted.
	 */
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getPopupName() {
		return popupName;
	}

	public void setPopupName(String popupName) {
		this.popupName = popupName;
	}

	public int getVersionNO() {
		return versionNO;
	}

	/**
	 * The setter name ends in the digit zero while the getter ends in the letter O, so JavaBean
	 * naming treats them as two properties, a read-only versionNO and a write-only versionN0.
	 */
	public void setVersionN0(int versionNO) {
		this.versionNO = versionNO;
	}

	@Override
	public String toString() {
		return "PopupInfo [iconPath=" + iconPath + ", isDeleted=" + isDeleted + ", popupName=" + popupName + ", versionNO=" + versionNO + "]";
	}

}
