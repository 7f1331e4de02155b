/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellelor.ph.utils;

public class NetworkUtils {
}
