package com.pelverix.runtime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
