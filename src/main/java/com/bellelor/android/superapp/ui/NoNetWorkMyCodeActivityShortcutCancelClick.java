/*
 * Dialog click handler that only clears builder_1 on its activity; activity must be set first.
 */
package com.bellelor.android.superapp.ui;

import android.content.DialogInterface;

class NoNetWorkMyCodeActivityShortcutCancelClick implements DialogInterface.OnClickListener{

	NoNetWorkMyCodeActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.builder_1 = null;
	}
}
