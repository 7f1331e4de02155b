package com.pelverix.android.httpapis;

public final class BuildConfig {
}
