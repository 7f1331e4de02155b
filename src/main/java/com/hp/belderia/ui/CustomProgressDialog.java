package com.hp.belderia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The busy dialog of the framework (IUIManager.showBusyDialog): a spinner with an optional
 * message on a dark rounded panel. Built in code, so it needs no resources.
 */
public class CustomProgressDialog extends Dialog {

	private TextView mMessageView;

	public CustomProgressDialog(Context context) {
		super(context);
		// Must run before setContentView below, because window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 0xCC is about 80% opaque black.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		panel.setBackground(bg);
		panel.addView(new ProgressBar(context));
		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.WHITE);
		mMessageView.setGravity(Gravity.CENTER);
		mMessageView.setPadding(0, dp(context, 10), 0, 0);
		panel.addView(mMessageView);
		setContentView(panel);
		if (getWindow() != null) {
			// An empty GradientDrawable draws nothing, so it replaces the dialog's default frame
			// and only the rounded panel shows.
			getWindow().setBackgroundDrawable(new GradientDrawable());
		}
	}

	private static int dp(Context context, float dp) {
		// Truncates instead of rounding: 8dp at density 2.625 gives 21px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public void setMessage(CharSequence message) {
		mMessageView.setText(message);
		// A null or empty message hides the text, so its top padding doesn't stretch the panel
		// under the spinner.
		mMessageView.setVisibility(message == null || message.length() == 0 ? android.view.View.GONE
				: android.view.View.VISIBLE);
	}

	/**
	 * Shows a busy dialog with the message; a cancelable one closes on back.
	 *
	 * @return the dialog, or null if the context is a finishing activity
	 */
	public static CustomProgressDialog show(Context context, boolean cancelable, String message) {
		// Callers must handle null: no dialog is built for an activity that is finishing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setCancelable(cancelable);
		// Touching outside never closes it; with cancelable set, back still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	/** Closes the dialog. */
	public void stop() {
		stop(null);
	}

	/** Closes the dialog; the argument (the reason) is not used. */
	public void stop(Object reason) {
		try {
			// Checking isShowing lets stop be called any number of times.
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
