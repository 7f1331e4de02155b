package com.obtetec.module;

public final class BuildConfig {
}
