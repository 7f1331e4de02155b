package com.galvirel.android.log;

/**
 * LOG相关工具
 * 
 */
public class LogUtils {
}
