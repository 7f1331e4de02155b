/*
 * Abstract Cordova activity that leaves wake-lock handling, tab bar and title control, and screen
 * brightness to its subclasses; each subclass decides what the boolean setters return.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;

import org.apache.cordova.CordovaActivity;

/**
 * зі»з»ҹе®№еҷЁе°ҒиЈ…еҹәзұ».
 */
@SuppressLint("NewApi")
public abstract class SysContainerBaseActivity extends CordovaActivity {
	
	public String closeParam = "";

	public abstract void acquireWakeLock();

	public abstract void releaseWakeLock();


	public abstract boolean setAppTabbar(final boolean show);

	public abstract boolean setTitle(final String setTitle); 

	public abstract boolean setShowTitle(final boolean show);
	
	public abstract boolean setScreenBrightness(final float light);

	public abstract int getScreenBrightness();

}
