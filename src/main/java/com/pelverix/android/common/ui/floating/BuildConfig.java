package com.pelverix.android.common.ui.floating;

public final class BuildConfig {
}
