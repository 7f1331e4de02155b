/*
 * Shows a full-width dialog whose body text is loaded from the server: type 1 loads promotion
 * rules and type 2 loads the recharge rules and agreement. onCreate sets the window width, then
 * initView finds the views and initData starts the request for the chosen type. Each request
 * callback builds a Message and sends it to that request's Handler, and the Handler writes the
 * text or shows a toast. The isActive flag is shared by both handlers; dismiss clears it so
 * replies that arrive after closing are ignored.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

/**
 * 支付规则
 */
public class CardPayLawDialog extends Dialog {
	/**
	 * The host activity, used to read the screen width, to show toasts and as the context for
	 * every CardManager and VpayBankManager call.
	 */
	private Activity mcontext;
	/** 传入的协议类型 */
	int mlawType;
	/**
	 * Body text view, filled only by the handlers once a reply arrives.
	 */
	TextView cardpay_dialog_law_tv_2;
	/**
	 * Title view, set in initData; a recharge reply with a non-empty data[0] replaces that title.
	 */
	TextView cardpay_dialog_type_tv_1;

	/**
	 * 1：活动规则 2:充值协议
	 */
	public CardPayLawDialog(Activity context, int lawType) {
		super(context, R.style.dialog_user_social);
		try {
			// Dialog.cancel goes through dismiss, so cancelling with the back key also clears
			// isActive through the override below.
			this.setCancelable(true);
			mcontext = context;
			mlawType = lawType;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cardpay_dialog_law);
		try {
			// Reset on every create, so a dialog that was dismissed and shown again handles
			// replies again.
			isActive = true;
			Display d = mcontext.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
			// The factor of 1 makes the dialog as wide as the display; on a 1080-pixel-wide screen
			// p.width becomes 1080.
			p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕
			this.getWindow().setAttributes(p); // 设置生效
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView must run before initData, because initData and the handlers write to the views
		// it looks up.
		initView();
		initData();
	}

	public void initView() {
		cardpay_dialog_law_tv_2 = (TextView) this.findViewById(R.id.cardpay_dialog_law_tv_2);
		cardpay_dialog_type_tv_1 = (TextView) this.findViewById(R.id.cardpay_dialog_type_tv_1);
		View cardbdone = this.findViewById(R.id.cardbdone_iv_1);
		cardbdone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	public void initData() {
		try {
			// Any type other than 1 or 2 matches neither branch, so no title is set and no request
			// is sent.
			if (mlawType == 1) {
				cardpay_dialog_type_tv_1.setText("活动细则");
				egc_preferentialRule();
			} else if (mlawType == 2) {
				cardpay_dialog_type_tv_1.setText("充值章程及充值协议");
				common_key_rechargeRules();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对话框关闭后不再处理返回的消息
	 */
	boolean isActive = true;

	//获取优惠规则
	private Handler egc_preferentialRule_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops replies that arrive after dismiss, so the views of a closed dialog are not
			// written.
			if (!isActive) {
				return;
			}
			String strMsg = "";
			switch (msg.what) {
			case 0:
				try {
					strMsg = (String) msg.obj;
					cardpay_dialog_law_tv_2.setText(strMsg);

				} catch (Exception e) {
					e.printStackTrace();
				}
				/** 正常返回 **/
				break;
			case 100000:
				try {
					// In both handlers, code 100000 carries an error text that is passed through
					// getErrorTip again before it is toasted; a toast duration of 0 is the short
					// length.
					strMsg = (String) msg.obj;
					Toast.makeText(mcontext, 
							VpayBankManager.getInstance().getErrorTip(strMsg), 0).show();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:

				break;
			}
		}
	};

	/*****
	 * 获取充值协议
	 */
	private Handler common_key_rechargeRules_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isActive) {
				return;
			}
			String strMsg = "";
			switch (msg.what) {
			case 0:
				try {
					// data[0] is an optional title and data[1] is the body; when data[0] is empty,
					// the title keeps the default set in initData.
					String[] data = (String[]) msg.obj;

					cardpay_dialog_law_tv_2.setText(data[1]);
					if (StringUtils.isNotEmpty(data[0])) {
						cardpay_dialog_type_tv_1.setText(data[0]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				/** 正常返回 **/
				break;
			case 100000:

				try {
					strMsg = (String) msg.obj;
					Toast.makeText(mcontext, 
							VpayBankManager.getInstance().getErrorTip(strMsg), 0).show();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:

				break;
			}
		}
	};

	/****
	 * 获取优惠规则
	 */
	public void egc_preferentialRule() {
		CardManager.getInstance().egc_preferentialRule(mcontext, new IHttpRep() {

			@Override
			public void onError(String[] message) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "egc_preferentialRule服务器返回数据:"
						+ message[0]);
				LogUtils.i("applog", "------egc_preferentialRule,onError,"
						+ message[0] + "," + message[1]);
				Message msg = new Message();
				msg.what = 100000;
				// The error code from message[0] is wrapped as text, for example code 500 becomes
				// "错误码，500", and sent as message 100000.
				msg.obj = "错误码，" + message[0];
				egc_preferentialRule_handler.sendMessage(msg);
			}

			@Override
			public void onComplete(String message) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "egc_preferentialRule服务器返回数据:"
						+ message);
				LogUtils.i("applog", "------egc_preferentialRule,onComplete," + message);
				String[] res = CardManager.getInstance().get_egc_preferentialRule(mcontext, message, 2);
				LogUtils.i("applog", "------egc_preferentialRule,onComplete-2," + Arrays.toString(res));
				// res[0] is the status code as a string and res[1] is the payload; "0" sends the
				// converted rules as message 0, and any other value goes to the error branch.
				if (Integer.valueOf(res[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = CardManager.getInstance().getPreferentialRule(mcontext, res[1]);
					egc_preferentialRule_handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					// Builds the error text from the numeric code and res[1]; the handler then
					// passes that text through getErrorTip once more.
					msg.obj = VpayBankManager.getInstance().getErrorTip(Integer.valueOf(res[0]).intValue(), res[1]);
					egc_preferentialRule_handler.sendMessage(msg);
				}
			}
		});
	}

	/****
	 * 获取充值章程
	 */
	public void common_key_rechargeRules() {
		CardManager.getInstance().common_key_rechargeRules(mcontext, new IHttpRep() {

			@Override
			public void onError(String[] message) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "common_key_rechargeRules服务器返回数据:"
						+ message[0]);
				LogUtils.i("applog", "------common_key_rechargeRules,onError,"
						+ message[0] + "," + message[1]);
				Message msg = new Message();
				msg.what = 100000;
				msg.obj = "错误码，" + message[0];
				common_key_rechargeRules_handler.sendMessage(msg);
			}

			@Override
			public void onComplete(String message) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "common_key_rechargeRules服务器返回数据:"
						+ message);
				LogUtils.i("applog", "------common_key_rechargeRules,onComplete," + message);
				String[] res = CardManager.getInstance().get_common_key_rechargeRules(mcontext, message, 2);
				LogUtils.i("applog", "------common_key_rechargeRules,onComplete-2," + Arrays.toString(res));
				if (Integer.valueOf(res[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					// Unlike the promotion request, this payload is the String array that the
					// handler reads as data[0] and data[1].
					msg.obj = CardManager.getInstance().getRechargeRules(mcontext, res[1]);
					common_key_rechargeRules_handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = VpayBankManager.getInstance().getErrorTip(Integer.valueOf(res[0]).intValue(), res[1]);
					common_key_rechargeRules_handler.sendMessage(msg);
				}
			}
		});
	}

	@Override
	public void dismiss() {
		try {
			// The flag is cleared before super.dismiss, so any message still queued is ignored
			// once the dialog closes.
			isActive = false;
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
