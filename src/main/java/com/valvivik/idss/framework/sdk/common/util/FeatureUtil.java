package com.valvivik.idss.framework.sdk.common.util;

/**
 * 系统特性查询：与 calreto 的 FeatureUtil（hasFeature）相同，直接沿用
 */
public class FeatureUtil extends com.calreto.sdk.common.util.FeatureUtil {
}
