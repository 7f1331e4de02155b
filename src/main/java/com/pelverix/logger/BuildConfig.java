package com.pelverix.logger;

public final class BuildConfig {
}
