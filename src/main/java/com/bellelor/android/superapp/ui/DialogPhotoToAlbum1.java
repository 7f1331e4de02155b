/*
 * A dialog with two tappable text options built from phototoalbum_dialog1. Callers create it
 * through show(), which also widens the window to the full screen width. The text views are only
 * looked up in onCreate, which runs during show(), so the two listener setters work only after
 * show() has returned.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellelor.android.superapp.R;

public class DialogPhotoToAlbum1 extends ProgressDialog {
	/**
	 * Each constructor call overwrites this with the newest instance.
	 */
	private static DialogPhotoToAlbum1 mdialog = null;
	Activity mcontext;
	
	TextView phototoalbum_tv1;
	TextView phototoalbum_tv2;
	
	public DialogPhotoToAlbum1(Activity context, int theme) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){  
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.phototoalbum_dialog1);
		  initView();
	}
	
	public void initView() {
		phototoalbum_tv1 = (TextView) findViewById(R.id.phototoalbum_tv1);
		phototoalbum_tv2 = (TextView) findViewById(R.id.phototoalbum_tv2);
	}
	
	/**
	 * phototoalbum_tv1 is null until onCreate has run, so calling this before show() throws a
	 * NullPointerException.
	 */
	public void setPhototoalbumTv1OnclickListener(View.OnClickListener onclickListener){
		phototoalbum_tv1.setOnClickListener(onclickListener);
	}
	
	public void setPhototoalbumTv2OnclickListener(View.OnClickListener onclickListener){
		phototoalbum_tv2.setOnClickListener(onclickListener);
	}
	
	public static DialogPhotoToAlbum1 show(Activity context,boolean cancelable) {
		DialogPhotoToAlbum1 dialog = new DialogPhotoToAlbum1(context,R.style.ProgressDialog);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Window changes come after show() so they apply to the window that now exists. Clearing
		// these two flags lets the dialog take focus and work with the input method.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().setWindowAnimations(2131689642); // 添加动画
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    dialog.getWindow().setAttributes(params);
		return dialog;
	}
	
	@Override
	public void dismiss() {
		try {
			// Any exception from the base dismiss is printed and dropped, so callers can dismiss
			// without guarding.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
