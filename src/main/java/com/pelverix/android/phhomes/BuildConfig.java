package com.pelverix.android.phhomes;

public final class BuildConfig {
}
