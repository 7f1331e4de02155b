/*
 * Holds a compile-time print switch fixed at false, an error-record entry point that takes a
 * context and four strings, and one shared static formatter for yy-MM-dd HH:mm:ss timestamps.
 */
package com.tordevel.sitesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;

public class PrintUtil {

	/** 打印是否可用控制 */
	public static final boolean ENABLEPRINT = false;

	public static void printErrorRecord(Context context,String errorCode, String errorMessage, String strlong, String expireList) {
	}

	/**
	 * The annotation only silences Android lint's SimpleDateFormat check, which flags patterns
	 * built without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
}
