/*
 * Shows a title and a message with one button that closes the dialog. Text is applied in onCreate,
 * after the layout views are bound.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.utils.Utils;

public class HomeMsg2Dialog extends ProgressDialog{
	private static HomeMsg2Dialog mdialog =null;
	Context mcontext;
	TextView home_msg_tv2,home_msg_tv3;
	String title;
	String msg;
	
	public HomeMsg2Dialog(Context _context,int theme,String _title,String _msg) {
		super(_context, theme);
		mcontext = _context;
		title = _title;
		msg = _msg;
		// The static reference is overwritten by each new instance; stop() closes the dialog it is
		// called on.
		mdialog = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_msg_dialog2);
		
		initView();
		initData();
	}
	
	public void initView(){
		home_msg_tv2=(TextView)findViewById(R.id.home_msg_tv2);
		home_msg_tv3=(TextView)findViewById(R.id.home_msg_tv3);

		((Button)findViewById(R.id.home_msg_btn)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				stop();				
			}			
		});	
	}
	public void initData(){
		// A blank title or message leaves the text defined in the layout in place.
		if(Utils.isStringNotBlank(title))this.home_msg_tv2.setText(title);
		if(Utils.isStringNotBlank(msg))this.home_msg_tv3.setText(msg);
	}
	

	
	public synchronized void stop(){
		dismiss();
	}

	/**
	 * Returns null when the context is null, in which case the dialog is built but never shown, or
	 * when any step throws. Callers must check for null before using the result.
	 */
	public static HomeMsg2Dialog show(Context context,boolean cancelable,String _title,String _msg){
		try{
			HomeMsg2Dialog d = new HomeMsg2Dialog(context,R.style.yum_loading,_title,_msg);
			d.setCancelable(cancelable);
			if(context!=null){
				d.show();
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				return d;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	 
	 @Override
    public void dismiss() {
     	try {
     		super.dismiss();
     	} catch (Exception ex) {
     		ex.printStackTrace();
     	}
    }
}
