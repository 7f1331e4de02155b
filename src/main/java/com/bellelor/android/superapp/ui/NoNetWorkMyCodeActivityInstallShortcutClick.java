/*
 * Dialog click handler that installs the shortcut on its activity, then clears builder_1; activity
 * must be set first.
 */
package com.bellelor.android.superapp.ui;

import android.content.DialogInterface;

class NoNetWorkMyCodeActivityInstallShortcutClick implements DialogInterface.OnClickListener{

	NoNetWorkMyCodeActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installShortCutMyCode();
		activity.builder_1 = null;
	}
}
