/*
 * Shows a dialog with the privacy text from HomeManager, rendered as HTML in a scrollable
 * TextView. It reports which answer button was pressed to an IRuleDialog and then closes. show()
 * builds and displays the dialog, and that display runs onCreate. onCreate runs initView before
 * common_law because the handler that common_law posts to writes into the TextView that initView
 * finds. common_law fetches synchronously and posts the parsed CommonLaw as a message with what 0.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.CommonLaw;

public class RegistStep3PrivacyDialog extends ProgressDialog {
	Context mcontext;
	TextView regist_dialog_tv_body;
	/**
	 * Receives the button answers and may be null, in which case the buttons only close the
	 * dialog.
	 */
	IRuleDialog iRuleDialog;
	private static RegistStep3PrivacyDialog mdialog;
	/**
	 * Built with no Looper argument, so it runs on the thread that constructed the dialog. Only a
	 * what 0 message, whose obj is a CommonLaw, changes the text, and a rendering failure is
	 * printed while the body stays as it was.
	 */
	private Handler common_lawHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0)
			{
				try {
					CommonLaw ob =(CommonLaw) msg.obj;
					regist_dialog_tv_body.setText(Html.fromHtml(ob.getPrivacy()));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		
		};
	};
	public RegistStep3PrivacyDialog(Context context,int theme,IRuleDialog iRuleDialog) {
		super(context,theme);
		mcontext = context;
		// The static field holds the most recently constructed instance.
		mdialog = this;
		this.iRuleDialog = iRuleDialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_regist_rule);
		initView();
		initData();
	}
	public void initView()
	{
		Button regist_dialog_btn_ok = (Button) this.findViewById(R.id.regist_dialog_btn_ok);
		Button regist_dialog_btn_no = (Button) this.findViewById(R.id.regist_dialog_btn_no);
		regist_dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iRuleDialog!=null)
				{
					iRuleDialog.confirm();
				}
				stop();
			
			}
		});
		regist_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iRuleDialog!=null)
				{
					iRuleDialog.notconfirm();
				}
				stop();
			}
		});
		regist_dialog_tv_body = (TextView) this.findViewById(R.id.regist_dialog_tv_body);
		regist_dialog_tv_body.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The back control closes the dialog without calling either callback method.
		findViewById(R.id.com_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stop();
				
			}
		});
	}
	public void initData()
	{
		common_law();
	}
	public void common_law()
	{
		// args[0] is read as an integer status and args[1] as the payload. Status 0 parses args[1]
		// into a CommonLaw; any other status forwards args[1] in a what 100000 message.
		final String[] args=HomeManager.getInstance().getCommonLawJson(this.getContext(), null,1);
		if(Integer.valueOf(args[0])==0)
		{
			CommonLaw com = HomeManager.getInstance().getCommonLaw(args[1]);
			if(com!=null)
			{
				Message message = new Message();
				message.obj = com;
				message.what = 0;
				common_lawHandler.sendMessage(message);
			}
			else
			{
				Message message =new Message();
				message.what = 100000;
				common_lawHandler.sendMessage(message);
			}
		}
		else
		{
			Message message =new Message();
			message.what = 100000;
			message.obj = args[1];
			common_lawHandler.sendMessage(message);
		}
	}
	/**
	 * Every button and the back control close through here, holding the dialog's lock.
	 */
	synchronized public void stop() {
		dismiss();
	}
	public static RegistStep3PrivacyDialog show(Context context, boolean cancelable,IRuleDialog iRuleDialog) {
		RegistStep3PrivacyDialog dialog = new RegistStep3PrivacyDialog(context, R.style.CustomProgressDialog,iRuleDialog);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 
		return dialog;
	}
	/**
	 * Exceptions from the framework dismiss are caught and printed, so a failed close does not
	 * reach the click handlers.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public interface IRuleDialog{
		public void confirm();
		public void notconfirm();
	}
}
