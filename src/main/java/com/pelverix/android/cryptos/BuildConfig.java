package com.pelverix.android.cryptos;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成，不能修改
 */
public final class BuildConfig {

}
