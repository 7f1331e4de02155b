/*
 * Result of a data load; HttpAbstractBiz's default methods return ERROR.
 */
package com.pelverix.android.httpapi;

public enum HttpDataStatus {
	/**
	 * 加载完成
	 */
	OK,

	/**
	 * 加载失败
	 */
	ERROR
}
