package com.bellelor.android.superapp.vo;

/**
 * An icon of the tab bar.
 */
public class TabIcon {

}
