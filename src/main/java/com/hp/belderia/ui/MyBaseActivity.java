package com.hp.belderia.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the framework's own screens: a plain Activity that knows whether it is in front.
 */
public class MyBaseActivity extends Activity {

	protected MyBaseActivity baseActivity;
	protected boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null until onCreate runs.
		baseActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so the activity already reads as inactive during the
		// pause.
		isActive = false;
		super.onPause();
	}
}
