package com.pelverix.android.calendar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
