/*
 * Dialog that shows an image captcha for a phone number and requests an SMS verification code
 * through LoginManager. show() builds it, makes its window focusable for the keyboard and returns
 * it, and onCreate inflates the layout and lets initView wire the submit button and the image
 * area. Both paths call smscode, whose callback turns the reply into a code for smscodeHandler: 0
 * closes the dialog, 1 swaps in a new captcha image and 100000 reports a network error.
 * smscode_audioHandler reads codes posted by LoginVerify2ProgressDialogAudioCodeCallback for
 * voice-code replies.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Smscode;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class LoginVerify2ProgressDialog extends ProgressDialog {

	/**
	 * Used for every toast and passed to LoginManager as the request context.
	 */
	Context mcontext;
	EditText login_step2_et5;
	Button login_dialog_bt1;
	RelativeLayout login_dialog_rl_1;
	/**
	 * This static field keeps the most recently constructed dialog; stop() dismisses the dialog it
	 * is called on.
	 */
	private static LoginVerify2ProgressDialog mdialog;
	// 图片验证码
	ImageView home_login_iv_smscode;

	// 手机号
	String phone;
	
	/**
	 * Initial captcha image; when null the ImageView keeps its layout default until a reply brings
	 * an image.
	 */
	Bitmap bitmap ;
	
	public LoginVerify2ProgressDialog(Context context, int theme,Bitmap bitmap,String phone) {
		super(context, theme);
		this.mcontext = context;
		this.bitmap = bitmap;
		this.phone = phone;
		// Each new instance overwrites the static field, so it points at the newest dialog even
		// while older ones are still open.
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_dialog3);
		initView();
	}

	public void initView() {
		home_login_iv_smscode = (ImageView) findViewById(R.id.home_login_iv_smscode);
		if(bitmap!=null){
			//设置图片
			home_login_iv_smscode.setImageBitmap(bitmap);			
		}
		login_step2_et5 = (EditText) findViewById(R.id.login_step2_et5);
		login_dialog_bt1 = (Button) findViewById(R.id.login_dialog_bt1);
		login_dialog_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String captcha = login_step2_et5.getText().toString();
				// An empty entry never reaches the server; only the toast is shown.
				if (captcha != null && captcha.length() > 0) {
					smscode(captcha);
				} else {
					Toast.makeText(mcontext, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		login_dialog_rl_1 = (RelativeLayout) findViewById(R.id.login_dialog_rl_1);
		// Tapping the image area calls smscode(null), asking again without a captcha so the server
		// can return a new image through case 1.
		login_dialog_rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// 点击刷新图片
					smscode(null);
			}
		});
		
	}

	/**
	 * 处理图片验证码返回
	 */
	private Handler smscodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The button is re-enabled and restyled first, for every message code, before the
			// outcome is handled.
			login_dialog_bt1.setEnabled(true);
			login_dialog_bt1.setBackgroundResource(R.drawable.bg_btn_handl);
			switch (msg.what) {
			case 0:
				//短信验证码发送成功！
				stop();
				Toast.makeText(mcontext, "已发送短信验证码，请注意接收！",
						Toast.LENGTH_SHORT).show();
				break;
			// msg.obj is the Smscode posted by the callback; its captcha string is decoded by
			// ImageUtil.stringtoBitmap and the dialog stays open for another try.
			case 1:
				//需要显示图片验证码
				Smscode smscode = (Smscode) msg.obj;
				if(smscode.getCaptcha() != null && !"".equals(smscode.getCaptcha())){
					//拿到返回的图片验证码
					Bitmap bitmap = ImageUtil.stringtoBitmap(smscode.getCaptcha());
					//设置图片
					home_login_iv_smscode.setImageBitmap(bitmap);
					//请输入图片验证码！
					Toast.makeText(mcontext, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
				}else{
					//网络连接异常，请尝试确认您的网络设置
					Toast.makeText(mcontext, "网络连接异常，请尝试确认您的网络设置",Toast.LENGTH_SHORT).show();
				}
				break;
			case 100000:
				//网络连接异常，请尝试确认您的网络设置
				Toast.makeText(mcontext, "网络连接异常，请尝试确认您的网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	public synchronized void stop() {
		// Synchronized on this dialog; dismiss() swallows exceptions, so stop() does not throw
		// from a failed dismissal.
		dismiss();
	}
	
	public static LoginVerify2ProgressDialog show(Context context,
			boolean cancelable,Bitmap bitmap,String phone) {
		
		// This local shadows the static mdialog, but the constructor still updates the static
		// field.
		LoginVerify2ProgressDialog mdialog = new LoginVerify2ProgressDialog(
				context, R.style.CustomProgressDialog,bitmap,phone);
		mdialog.setCancelable(cancelable);
		mdialog.show();
		// Clearing these two flags after show() lets the window take focus and keyboard input, and
		// SOFT_INPUT_STATE_VISIBLE opens the keyboard for the captcha field.
		mdialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mdialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return mdialog;
	}
	
	/**
	 * 获取短信验证码，captcha为图片验证码，可为空
	 */
	public void smscode(String captcha) {
		// Passes the stored phone, the captcha (null for a refresh) and 1; the reply is mapped to
		// a code for smscodeHandler.
		LoginManager.getInstance().smscode(mcontext,phone,captcha,1, new IHttpRep() {
			@Override
			public void onComplete(String resp) {
				LogUtils.i("applog", "------------onComplete,smscode," + resp);
				String[] data = LoginManager.getInstance().getSmscodeJson(
						mcontext, resp,2);
				// With code "0": sent true posts 0, and sent false posts 1 with the Smscode if a
				// captcha came back, otherwise 100000. A null Smscode posts nothing. Any other
				// code posts 100000.
				if (Integer.valueOf(data[0])==0) {
					Smscode smscode = LoginManager.getInstance().getSmscode(data[1]);
					if (smscode != null
							&& smscode.getSent()) {
						Message message = new Message();
						message.what = 0;
						smscodeHandler.sendMessage(message);
					} else if (smscode != null
							&& !smscode.getSent()) {
						if (smscode.getCaptcha() != null
								&& !"".equals(smscode.getCaptcha())) {
							Message message = new Message();
							message.what = 1;
							message.obj = smscode;
							smscodeHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 100000;
							smscodeHandler.sendMessage(message);
						}
					}
				} else {
					Message message = new Message();
					message.what = 100000;
					smscodeHandler.sendMessage(message);
				}
			}

			@Override
			public void onError(String[] err) {
				// Transport errors post 100000, the network-error toast.
				LogUtils.i("applog", "------onError,smscode,"+err[1]);
				Message message = new Message();
				message.what = 100000;
				smscodeHandler.sendMessage(message);
			}
		});
	}

	@Override
	public void dismiss() {
		// Any exception from the platform dismiss is printed instead of thrown, so it never
		// reaches the handlers that call stop().
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike smscodeHandler it only re-enables the button without restyling it, and it closes the
	 * dialog for every code except 1.
	 */
	Handler smscode_audioHandler = new Handler() {
		public void handleMessage(Message msg) {
			login_dialog_bt1.setEnabled(true);
			switch (msg.what) {
			case 0:
				//已发送语音电话，请注意接听！
				stop();
				Toast.makeText(mcontext, "已发送语音电话，请注意接听！",
						Toast.LENGTH_SHORT).show();
				break;
			// The code was not sent: the server's solution text is shown when non-blank, otherwise
			// the network-error message.
			case 2:
				stop();
				Smscode smscode = (Smscode) msg.obj;
				if (smscode != null && Utils.isStringNotBlank(smscode.getSolution())) {
					Toast.makeText(mcontext, smscode.getSolution(), Toast.LENGTH_SHORT)
							.show();	
				}else{
					Toast.makeText(mcontext, "网络连接异常，请尝试确认您的网络设置",Toast.LENGTH_SHORT)
					.show();
				}
				break;
			// Keeps the dialog open and asks for the image code, replacing the image only when a
			// non-blank captcha arrived.
			case 1:
				Smscode smscode2 = (Smscode) msg.obj;
				if (smscode2!=null && Utils.isStringNotBlank(smscode2.getCaptcha())) {
					//拿到返回的图片验证码
					Bitmap bitmap = ImageUtil.stringtoBitmap(smscode2.getCaptcha());
					//设置图片
					home_login_iv_smscode.setImageBitmap(bitmap);
				}
				//请输入图片验证码！
				Toast.makeText(mcontext, "请输入图片验证码！", Toast.LENGTH_SHORT)
				.show();
				break;
			case 100000:
				stop();
				Toast.makeText(mcontext, "网络连接异常，请尝试确认您的网络设置",
								Toast.LENGTH_SHORT).show();
				break;
			default:
				stop();
			}
		}
	};
}
