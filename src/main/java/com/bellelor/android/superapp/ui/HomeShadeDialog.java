/*
 * First step of a two-stage overlay: tapping any of six regions closes this dialog and opens
 * HomeShadeDialog2 with the same icon height, which this dialog only stores and passes on.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.bellelor.android.superapp.R;

public class HomeShadeDialog extends ProgressDialog {

	private Activity mcontext;

	private static HomeShadeDialog mdialog;

	private int iconheight;

	public HomeShadeDialog(Activity context, int theme, int height) {
		super(context, theme);
		this.mcontext = context;
		// Not used for layout here; it is forwarded so the second overlay can place its regions.
		iconheight = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shade);
		initView();
		initData();
	}

	public void initView() {
		// All six regions share the same action, so the overlay moves on wherever among them the
		// user taps.
		findViewById(R.id.shape_left1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
		findViewById(R.id.shape_left2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
		findViewById(R.id.shape_left3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
		findViewById(R.id.shape_right1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
		findViewById(R.id.shape_right2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
		findViewById(R.id.shape_right3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoHomeShadeDialog2();
			}
		});
	}
	public void gotoHomeShadeDialog2(){
		try {
			// This dialog is dismissed before the next one is shown, and a failure in either step
			// is only logged, so a tap does not crash the activity.
			stop();
			HomeShadeDialog2.show(mcontext, true, iconheight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void stop() {
		dismiss();
	}

	@Override
	public void dismiss() {
		try {
			// Exceptions from the platform dismiss are printed and swallowed.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initData() {

	}
}
