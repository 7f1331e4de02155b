/*
 * Second overlay, opened through the static show(), which builds it with the loadingDialog style,
 * makes it as wide as the display and allows the soft keyboard. onCreate, run during show(),
 * offsets two tap regions by the icon height and makes every one of the six regions dismiss the
 * dialog.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.utils.Utils;

public class HomeShadeDialog2 extends ProgressDialog {

	private Context mcontext;

	private static HomeShadeDialog2 mdialog;

	private int iconheight;

	public HomeShadeDialog2(Context context, int theme,int height) {
		super(context, theme);
		this.mcontext = context;
		// Keeps the latest instance statically; a newer dialog replaces the reference.
		mdialog = this;
		iconheight = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shade2);
		initView();
		initData();
	}

	public void initView() {
		// The offset adds the pixel value Utils.getNormalPX returns for 233 to the icon height;
		// for example an icon height of 150 and a conversion result of 700 give 850.
		int home_shade2_shape_mt=iconheight+Utils.getNormalPX(233,mcontext);
		View home_shade2_shape1=findViewById(R.id.shape_left1);
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)home_shade2_shape1.getLayoutParams();
		//适配
		layoutParams.topMargin=home_shade2_shape_mt;
		home_shade2_shape1.setLayoutParams(layoutParams);
		home_shade2_shape1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					stop();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// shape_left3 takes the same value as its height, so it matches the top margin given to
		// shape_left1.
		View view2 = findViewById(R.id.shape_left3);
		RelativeLayout.LayoutParams w2layoutParams = (RelativeLayout.LayoutParams) view2.getLayoutParams();
		w2layoutParams.height=home_shade2_shape_mt;
		view2.setLayoutParams(w2layoutParams);
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					stop();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.shape_left2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});
		findViewById(R.id.shape_right1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});
		findViewById(R.id.shape_right2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});
		findViewById(R.id.shape_right3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});
	}

	public synchronized void stop() {
		dismiss();
	}

	public static HomeShadeDialog2 show(Activity context, boolean cancelable, int iconheight) {// 直接调用这个方法

		HomeShadeDialog2 dialog = new HomeShadeDialog2(context, R.style.loadingDialog, iconheight);
		dialog.setCancelable(cancelable);
		dialog.show();
		// The window is adjusted after show(); by then onCreate has run, so the regions already
		// carry their offsets.
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The multiplier of 1 makes the dialog exactly as wide as the display in pixels.
		lp.width = (int) (1 * display.getWidth());
		dialog.getWindow().setAttributes(lp);
		// Clearing these flags lets the dialog window take focus and work with the input method,
		// and the soft keyboard is requested visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  |  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM );
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			// Exceptions from the platform dismiss are printed and swallowed, so the click
			// handlers never pass them on.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initData() {

	}
}
