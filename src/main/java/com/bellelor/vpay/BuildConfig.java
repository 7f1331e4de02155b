package com.bellelor.vpay;

public final class BuildConfig {
}
