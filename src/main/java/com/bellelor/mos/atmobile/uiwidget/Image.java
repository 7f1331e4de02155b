/*
 * Declares an empty public class with no members of its own.
 */
package com.bellelor.mos.atmobile.uiwidget;

public class Image {
}
