package com.cyratro.android.framework.location;

public final class BuildConfig {
}
