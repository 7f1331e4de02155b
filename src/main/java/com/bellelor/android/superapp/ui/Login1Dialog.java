/*
 * Shows a login-notice dialog. Its three text links open agreement and privacy pages through
 * HomeManager, and its confirm and cancel buttons log an analytics event and then close it. The
 * static show factory builds the dialog, sets whether it can be cancelled, and adjusts window
 * focus. onCreate then inflates the layout, logs a page view and wires the listeners. Each new
 * instance stores itself in a static field, and stop() closes whichever instance that field holds.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hp.belderia.config.ServiceConfig;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;

public class Login1Dialog extends ProgressDialog {
	TextView agreementText, wowAgreementText,privacyText;
	Context mcontext;
	IConfirmDialog mConfirmDialog;
	
	/**
	 * Every constructor call overwrites this, so it holds the most recently built dialog. stop()
	 * dismisses that dialog even when called on an older instance.
	 */
	private static Login1Dialog currentDialog;
	
	public Login1Dialog(Context context, int theme,IConfirmDialog confirmDialog) {
		super(context, theme);
		mcontext = context;
		mConfirmDialog=confirmDialog;
		currentDialog=this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_tip);
		TCAgent.onEvent(mcontext, "APP_LoginNotice_PageView", "APP_LoginNotice_PageView");
		initView();
		initData();
	}
	
	public void initView(){
		agreementText = (TextView) findViewById(R.id.tv_login_tip_agreement);
		// Each link listener passes its ServiceConfig URL to openSysContainer with the same fixed
		// arguments. Any exception is printed and the dialog stays open.
		agreementText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getAgreementUrl(),
							Boolean.FALSE, null, false, null);
				} catch(Exception e){
					e.printStackTrace();
				}	
			}
		});
		
		wowAgreementText = (TextView) findViewById(R.id.tv_login_tip_wowagreement);
		wowAgreementText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getWowAgreementUrl(),
							Boolean.FALSE, null, false, null);
				} catch(Exception e){
					e.printStackTrace();
				}	
			}
		});
		
		privacyText = (TextView) findViewById(R.id.tv_login_tip_privacy);
		privacyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getLawprivacyUrl(),
							Boolean.FALSE, null, false, null);
				} catch(Exception e){
					e.printStackTrace();
				}	
			}
		});
		
		Button confirmBtn = (Button) findViewById(R.id.btn_empower_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mcontext, "APP_LoginNotice_Confirm_Click", "APP_LoginNotice_Confirm_Click");
				// The listener is optional. When present, it runs before stop(), while the dialog
				// is still showing.
				if(null!=mConfirmDialog){
					mConfirmDialog.confirm();
				}
				stop();
			}
		});
		Button cancleBtn = (Button) findViewById(R.id.btn_empower_cancle);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mcontext, "APP_LoginNotice_Close_Click", "APP_LoginNotice_Close_Click");
				stop();
			}
		});
	}
	
    public void initData(){
	}
    
    /**
     * Dismisses the dialog held in currentDialog rather than this one, and does nothing if no
     * dialog has been built yet.
     */
    public synchronized void stop() {
    	if(null!=currentDialog){
    		currentDialog.dismiss();
    	}
	}
    
    public interface IConfirmDialog {
		public void confirm();
	}

	public static Login1Dialog show(Context context,boolean cancleable,IConfirmDialog confirmListener) {

		Login1Dialog dialog = new Login1Dialog(context, R.style.BMStyle_Pay, confirmListener);
		dialog.setCancelable(cancleable);
		dialog.show();
		// Clearing both flags after show() lets the dialog window take focus and work with the
		// input method. The soft input mode then asks for the keyboard to be shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;

	}

	@Override
	public void dismiss() {
		try {
		    super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
