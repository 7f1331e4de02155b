/*
 * An empty class: it declares no members, so the NewApi suppression covers nothing.
 */
package com.bellelor.ph;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class Commands {
	
}
