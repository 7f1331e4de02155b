/*
 * Groups a result string, a message and a Content; toString prints all three.
 */
package com.bellelor.android.cityselected;

/**
 * 描述:选完城市后TOP
 */
public class CompletedBean {
	 String result;
	 String message;
	 Content content;
	@Override
	public String toString() {
		return "CompletedBean [result=" + result + ", message=" + message
				+ ", content=" + content + "]";
	}
}
