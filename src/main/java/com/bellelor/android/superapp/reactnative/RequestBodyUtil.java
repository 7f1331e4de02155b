/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bellelor.android.superapp.reactnative;

class RequestBodyUtil {
}
