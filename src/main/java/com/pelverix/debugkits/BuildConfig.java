package com.pelverix.debugkits;

public final class BuildConfig {
}
