/*
 * Shows a modal agreement prompt whose help text is assembled from ten fixed strings, two of them
 * clickable links. Its two buttons report the user's choice through IConfirmDialog and then close
 * the dialog. Callers normally use the static show(), which builds the dialog, sets whether it can
 * be cancelled, shows it and then changes the window's focus flags. Showing runs onCreate, which
 * inflates the layout and then runs initView and initData. The buttons and the links use the
 * context and callback stored by the constructor, and both buttons close through stop(), which
 * relies on the overridden dismiss() that swallows exceptions.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;

/**
 * Agreement dialog built on ProgressDialog. Only the newest instance is kept in a static field;
 * stop() dismisses the instance it is called on.
 */
public class SplashAuthDialog extends ProgressDialog{
	
	/** еҪ“еүҚжҳҫзӨәзҡ„еҜ№иҜқжЎҶ */
	private static SplashAuthDialog mdialog = null;

	TextView dialogTextView1;
	TextView dialogTextView2;
	/**
	 * Callback for the two buttons; when it is null the buttons only close the dialog.
	 */
	IConfirmDialog mConfirmDialog;
	/**
	 * Kept for the link handlers, which pass it to the container opener and read colors from its
	 * resources.
	 */
	Context mcontext;
	
	public SplashAuthDialog( Context context, int theme,IConfirmDialog confirmDialog) {
		super(context, theme);
		mcontext = context;
		mConfirmDialog = confirmDialog;
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks up views
		// inside it.
		setContentView(R.layout.splash_auth_dialog);
		initView();
		initData();
	}
	
	public void initView(){
		dialogTextView1 = (TextView)findViewById(R.id.dialogTextView1);
		dialogTextView1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
		});
		
		dialogTextView2 = (TextView)findViewById(R.id.dialogTextView2);
		dialogTextView2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// The view with id btn_cancel reports notconfirm(); the callback runs before stop(), so
		// the dialog has not yet been dismissed when it is called.
		Button buttonConfirm = (Button)findViewById(R.id.btn_cancel);
		buttonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IConfirmDialog confirmDialog = mConfirmDialog;
				if(confirmDialog!=null) confirmDialog.notconfirm();
				stop();
			}
		});

		// The view with id btn_confirm reports confirm(), also before stop().
		Button buttonCancel = (Button)findViewById(R.id.btn_confirm);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				IConfirmDialog confirmDialog = mConfirmDialog;
				if(confirmDialog!=null) confirmDialog.confirm();
				stop();
			}
		});
		
		// Any failure while building the help text, such as a missing view or color resource, is
		// caught here, so the dialog still shows with whatever pieces were appended before the
		// failure.
		try {
			TextView help_text  = (TextView)findViewById(R.id.help_text);
			SpannableString ss1 = null;
			ss1 = new SpannableString("\u6b22\u8fce\u4f7f\u7528\u5fc5\u80dc\u5ba2\u8d85\u7ea7APP\u3002\u4e3a\u4e86\u4fdd\u62a4\u60a8\u7684\u5408\u6cd5\u6743\u76ca\uff0c\u8bf7\u60a8\u52a1\u5fc5\u4ed4\u7ec6\u9605\u8bfb\u5e76\u5145\u5206\u7406\u89e3");
			SpannableString ss2 = null;
			ss2 = new SpannableString("\u300a\u7528\u6237\u534f\u8bae\u300b");
			SpannableString ss3 = null;
			ss3 = new SpannableString("\u53ca");
			SpannableString ss4 = null;
			ss4 = new SpannableString("\u300a\u9690\u79c1\u653f\u7b56\u300b");
			SpannableString ss5 = null;
			ss5 = new SpannableString("\u76f8\u5173\u5185\u5bb9\uff0c\u5c24\u5176\u5305\u62ec\uff1a");
			SpannableString ss6 = null;
			ss6 = new SpannableString("\n\u2022  \u300a\u7528\u6237\u534f\u8bae\u300b \u4e2d\u8d23\u4efb\u9650\u5236\u6216\u514d\u9664\u7684\u6761\u6b3e\uff1b");
			SpannableString ss7 = null;
			ss7 = new SpannableString("\n\u2022  \u300a\u9690\u79c1\u6761\u6b3e\u300b \u4e2d\u5982\u4f55\u6536\u96c6\u3001\u4f7f\u7528\u53ca\u5171\u4eab\u4e2a\u4eba\u4fe1\u606f\u7684\u6761\u6b3e\uff1b");
			SpannableString ss8 = null;
			ss8 = new SpannableString("\n\u2022  \u4e89\u8bae\u89e3\u51b3\u53ca\u7ba1\u8f96\u6761\u6b3e\uff1b");
			SpannableString ss9 = null;
			ss9 = new SpannableString("\n\u2022  \u5176\u4ed6\u52a0\u7c97\u6216\u663e\u8457\u63d0\u793a\u7684\u6761\u6b3e\uff1b");
			SpannableString ss10 = null;
			ss10 = new SpannableString("\n\u82e5\u60a8\u5bf9\u4e0a\u8ff0\u5185\u5bb9\u6709\u4efb\u4f55\u5efa\u8bae\u6216\u7591\u95ee\uff0c\u8bf7\u901a\u8fc7\u516c\u793a\u7684\u8054\u7cfb\u65b9\u5f0f\u8054\u7cfb\u6211\u4eec\u3002");

			// Each span covers its whole string, from 0 to its length; with EXCLUSIVE_EXCLUSIVE,
			// text inserted at either edge does not become part of the link.
			ss2.setSpan(new ClickableSpan(){

				@Override
				public void onClick(@NonNull View widget) {
					try {
						// Opens the agreement address from ServiceConfig through HomeManager; a
						// failure is only printed, so a tap cannot crash the dialog.
						HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getAgreementUrl(), false, null,false,null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
	            public void updateDrawState(@NonNull TextPaint ds) {
	                // The base call applies the default link color and underline, and the next
	                // lines replace them with the app's color and no underline.
	                super.updateDrawState(ds);
	                try {
	                	ds.setColor(mcontext.getResources().getColor(R.color.publish_yellor));
						ds.setUnderlineText(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
				
			}, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Same setup as the first link, but this span opens the privacy address.
			ss4.setSpan(new ClickableSpan(){

				@Override
				public void onClick(@NonNull View widget) {
					try {
						HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getLawprivacyUrl(), false, null,false,null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
	            public void updateDrawState(@NonNull TextPaint ds) {
	                super.updateDrawState(ds);
	                try {
	                	ds.setColor(mcontext.getResources().getColor(R.color.publish_yellor));
						ds.setUnderlineText(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
				
			}, 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			// The spans travel with the appended text, so in this order the links land on the
			// second and fourth pieces.
			help_text.append(ss1);
			help_text.append(ss2);
			help_text.append(ss3);
			help_text.append(ss4);
			help_text.append(ss5);
			help_text.append(ss6);
			help_text.append(ss7);
			help_text.append(ss8);
			help_text.append(ss9);
			help_text.append(ss10);
			
			// Without LinkMovementMethod the TextView does not pass touches to
			// ClickableSpan.onClick, and the links would not respond.
			help_text.setMovementMethod(LinkMovementMethod.getInstance());
			// A transparent highlight hides the background that would otherwise flash over a
			// tapped link.
			help_text.setHighlightColor(mcontext.getResources().getColor(android.R.color.transparent));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void initData(){
		
	}
	
	/**
	 * е…ій—ӯеҪ“еүҚеҜ№иҜқжЎҶ
	 */
	public synchronized void stop() {
		// Goes through the overridden dismiss(), so closing from either button cannot throw.
		dismiss();
	}
	
	public static SplashAuthDialog show(Context context, boolean cancelable,IConfirmDialog confirmDialog) {
		SplashAuthDialog dialog = new SplashAuthDialog(context,R.style.transparentDialog,confirmDialog);
		dialog.setCancelable(cancelable);  //и®ҫзҪ®еҸҜд»Ҙз”ЁеҗҺйҖҖй”®и®©е…¶иҮӘеҠЁеҸ–ж¶Ҳ
		// show() runs onCreate, so the views and text exist once it returns; the window changes
		// below apply to the window that is now showing.
		dialog.show();
		// Clearing both flags lets the window take focus and work with the input method, and the
		// next line asks for the soft keyboard to be visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
	
	/**
	 * е…ій—ӯеҜ№иҜқжЎҶпјҢеҝҪз•Ҙе…ій—ӯж—¶зҡ„ејӮеёё
	 */
	@Override
	public void dismiss() {
		try {
			// Any exception from the base dismiss is printed and dropped, so callers such as
			// stop() never see it.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * еҜ№з”ЁжҲ·зҡ„зЎ®и®Өж“ҚдҪңеӣһи°ғ
	 */
	public interface IConfirmDialog {
		/** дёҚеҗҢж„ҸеҚҸи®® */
		public void notconfirm();
		/** еҗҢж„ҸеҚҸи®® */
		public void confirm();
	}
}
