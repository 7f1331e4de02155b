package com.pelverix.android.common.secure.encryption;

public final class BuildConfig {
}
