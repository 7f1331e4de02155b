package com.valvivik.idss.framework.sdk.common.util;

/**
 * 从 PackageInfo 读出应用的大小与组件：与 calreto 的 ApkUtil 是同一套方法，直接沿用
 */
public class ApkUtil extends com.calreto.sdk.common.util.ApkUtil {
}
