package com.pelverix.android.x23libs;

final public class BuildConfig {
}
