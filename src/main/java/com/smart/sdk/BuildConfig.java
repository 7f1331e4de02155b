package com.smart.sdk;

public final class BuildConfig {
}
