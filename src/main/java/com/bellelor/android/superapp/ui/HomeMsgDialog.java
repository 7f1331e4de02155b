/*
 * Shows a themed dialog with the title and message given to the constructor and closes it from one
 * button; onCreate inflates the layout, wires the button to stop(), then fills the two text views.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.utils.Utils;

/**
 * Popup that shows an optional title and message; the button dismisses it.
 */
public class HomeMsgDialog extends ProgressDialog {
	TextView home_msg_tv2;

	private static HomeMsgDialog mdialog;

	Context mcontext;

	TextView home_msg_tv3;

	String title;

	String msg;

	public HomeMsgDialog(Context context, int theme, String title, String msg) {
		super(context, theme);
		mcontext = context;
		this.title = title;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_msg);
		initView();
		initData();
	}

	public void initView() {
		home_msg_tv2 = (TextView) findViewById(R.id.home_msg_tv2);
		home_msg_tv3 = (TextView) findViewById(R.id.home_msg_tv3);

		Button home_msg_btn1 = (Button) findViewById(R.id.home_msg_btn1);
		home_msg_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

	}

	public void initData() {
		// A blank or null title or message leaves the text views with whatever text the layout
		// already gives them.
		if (Utils.isStringNotBlank(title)) {
			home_msg_tv2.setText(title);
		}

		if (Utils.isStringNotBlank(msg)) {
			home_msg_tv3.setText(msg);
		}
	}

	public synchronized void stop() {
		dismiss();
	}


	@Override
	public void dismiss() {
		// Any exception from the platform dismiss is printed and swallowed, so the button handler
		// and other callers of stop() never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
