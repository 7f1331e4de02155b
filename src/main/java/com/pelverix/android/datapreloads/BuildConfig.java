package com.pelverix.android.datapreloads;

public final class BuildConfig {
}
