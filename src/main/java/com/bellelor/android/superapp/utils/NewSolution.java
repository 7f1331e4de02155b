/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.bellelor.android.superapp.utils;

public class NewSolution {
}
