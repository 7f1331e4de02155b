package com.bellelor.android.superapp.vo;

/**
 * A banner of the home data.
 */
public class Banner {

}
