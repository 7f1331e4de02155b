/*
 * Holds one popup's name, a parameter string, a return code and a times count, with getters,
 * setters and a toString that prints all four; the two int fields read 0 until set.
 */
package com.bellelor.android.superapp.vo;

 public class PopupDetail {
	private String param;
	private String popupName;
	private int returnCode;
	private int times;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getPopupName() {
		return popupName;
	}

	public void setPopupName(String popupName) {
		this.popupName = popupName;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	@Override
	public String toString() {
		return "PopupDetail [param=" + param + ", popupName=" + popupName + ", returnCode=" + returnCode + ", times=" + times + "]";
	}

}
