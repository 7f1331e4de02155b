package com.pelverix.codepush;

final public class BuildConfig {
}
