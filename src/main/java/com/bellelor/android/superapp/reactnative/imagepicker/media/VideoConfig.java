/*
 * Declares an empty public class; it has no fields or methods.
 */
package com.bellelor.android.superapp.reactnative.imagepicker.media;

public class VideoConfig {
}
