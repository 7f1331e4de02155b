package com.galvirel.android.log.graphics;

import android.annotation.SuppressLint;

/**
 * 此类用途：图片相关的工具
 */
@SuppressLint("NewApi")
public class BitmapUtils {
}
