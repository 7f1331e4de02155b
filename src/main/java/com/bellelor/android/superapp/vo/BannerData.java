package com.bellelor.android.superapp.vo;

/**
 * One banner slot of the old home.
 */
public class BannerData {

}
