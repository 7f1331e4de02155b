/*
 * Runs the SMS verification step of a bank-card payment and returns the server's answer to the
 * caller through setResult. initData reads card and payment JSON from the intent extras and fills
 * the masked phone, amount and card labels. It then runs a risk check: a passing result requests
 * an SMS code at once, while codes 60 to 62 first run a slider verification and a session update.
 * The user types the code on a 12-key grid into six boxes, and the confirm button sends it for
 * validation. Each network callback posts a Message to its own Handler, which touches views only
 * while isActive is true.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.GTManager;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.HomeVpay;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class VpayBankLargePay extends Activity {

	/**
	 * Holds this activity so that anonymous listeners, adapters and HTTP callbacks can pass it as
	 * the Context.
	 */
	VpayBankLargePay vpayBankCardConsume;
	/**
	 * Set true in onCreate before any request starts and false in onDestroy. Every Handler and the
	 * countdown thread check it, so replies that arrive after destruction change no views.
	 */
	boolean isActive = false;
	TextView cardconsume_tv_2, cardconsume_tv_1, cardconsume_tv_4, cardconsume_tv_5, cardconsume_tv_7, cardconsume_tv_6, cardconsume_tv_8;
	TextView common_titlebar_tv1;
	View common_iv_back;
	LinearLayout cardconsume_rt_7;
	
	
	/**
	 * Filled in initData. mfrom keeps "" when the payInfo key is absent and is then replaced by
	 * "vpay". mcardNoHash and mqrCode are reused by every SMS request and validation.
	 */
	String mmobile, mssoToken, mcardNoHash, mtxnAmt, mqrCode, mfrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlargepay);
		vpayBankCardConsume = this;

		// Runs before isActive is set and before the views exist, so the bridge gets its UUIDs
		// before the first onResume reports them.
		beforeOnCreate();
		
		isActive = true;

		// initView must come before initData, because initData writes into the TextViews found
		// here.
		initView();
		initData();
		
		//统计(大额支付进到银行账务页)
		VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_cashier_pageload");
	}
	
	private String uuid;
	private String uuid2;
	private boolean isFirstRender = false;

	/**
	 * Creates two separate UUIDs. uuid is passed again in afterOnResume and uuid2 in
	 * afterOnDestroy. isFirstRender is set only when the bridge call does not throw.
	 */
	public void beforeOnCreate() {
		try {
			uuid = UUID.randomUUID().toString();
			uuid2 = UUID.randomUUID().toString();
			VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid, uuid2, this.getClass().getName());
			isFirstRender = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports whether this is the first resume since creation. The flag is then cleared, so
		// later resumes report false.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
		isFirstRender = false;
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	};


	/**
	 * Binds the views and creates gridView, valueList and tvList, which setGridView and the key
	 * handler need. It also wires the resend, confirm and back buttons.
	 */
	private void initView() {
		cardconsume_tv_8 = (TextView) findViewById(R.id.cardconsume_tv_8);
		cardconsume_rt_7 = (LinearLayout) findViewById(R.id.cardconsume_rt_7);

		cardconsume_tv_1 = (TextView) findViewById(R.id.cardconsume_tv_1);
		cardconsume_tv_2 = (TextView) findViewById(R.id.cardconsume_tv_2);
		cardconsume_tv_4 = (TextView) findViewById(R.id.cardconsume_tv_4);
		cardconsume_tv_5 = (TextView) findViewById(R.id.cardconsume_tv_5);
		cardconsume_tv_7 = (TextView) findViewById(R.id.cardconsume_tv_7);
		cardconsume_tv_6 = (TextView) findViewById(R.id.cardconsume_tv_6);

		gridView = (GridView) findViewById(R.id.gv_keybord);
		valueList = new ArrayList<Map<String, String>>();

		// Six boxes, one per entered digit. currentIndex points into this array.
		tvList = new TextView[6];
		tvList[0] = (TextView) findViewById(R.id.tv_pass1);
		tvList[1] = (TextView) findViewById(R.id.tv_pass2);
		tvList[2] = (TextView) findViewById(R.id.tv_pass3);
		tvList[3] = (TextView) findViewById(R.id.tv_pass4);
		tvList[4] = (TextView) findViewById(R.id.tv_pass5);
		tvList[5] = (TextView) findViewById(R.id.tv_pass6);
		
		common_titlebar_tv1 = (TextView) findViewById(R.id.common_titlebar_tv1);
		common_iv_back = (View) findViewById(R.id.common_iv_back);
		

		cardconsume_tv_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//统计（短信点击卡片页）
				VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_cashier_resend_click");
				
				// A resend goes through the full risk check again instead of calling dorequireSms
				// directly, so every SMS request depends on a fresh eval_code.
				accessRisk();
			}
		});
		cardconsume_tv_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String strPassword = "";
					// Joins the six boxes in order, and empty boxes add nothing. Entering 1, 2, 3
					// gives "123", length 3, which is rejected below. Four or more digits are
					// sent.
					for (int i = 0; i < 6; i++) {
						strPassword = strPassword + tvList[i].getText().toString().trim();
					}

					LogUtils.i("applog", "------strPassword," + strPassword.length());
					// Four digits is the lowest length accepted here. Anything shorter only shows
					// a toast and sends no request.
					if (strPassword.length() < 4) {
						Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：短信验证码错误", Toast.LENGTH_SHORT).show();
						return;
					}

					dovalidateSms(mcardNoHash, mqrCode, strPassword);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		setGridView();
		
		common_iv_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//统计（返回）
				VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_cashier_back_click");

				// Result code 0 equals Activity.RESULT_CANCELED, so the caller sees a cancel with
				// no data.
				setResult(0, null);
				finish();
			}
		});


	}

	private GridView gridView;
	private ArrayList<Map<String, String>> valueList;
	/**
	 * Index of the last filled box, -1 when none is filled. Key presses keep it between -1 and 5.
	 */
	private int currentIndex = -1;
	private TextView[] tvList;
	

	/**
	 * Builds the 12 key labels in grid order. Positions 0 to 8 hold "1" to "9", position 9 is
	 * blank, position 10 holds "0" and position 11 holds "x" (backspace).
	 */
	private void setGridView() {
		Map<String, String> map;
		for (int i = 1; i < 13; i++) {
			map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				map.put("name", "");
			} else if (i == 12) {
				map.put("name", "x");
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			}
			// One map per key, so valueList.get(position) always matches the adapter position.
			valueList.add(map);
		}

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Digit keys are positions 0 to 8 and 10. The blank key at 9 is skipped.
				if (position < 11 && position != 9) { // 点击0~9按钮
					// Pre-increment fills the next empty box. From -1 the digit goes into box 0
					// and currentIndex becomes 0. At 5 all six boxes are full, so more digits are
					// ignored.
					if (currentIndex >= -1 && currentIndex < 5) {
						tvList[++currentIndex].setText(valueList.get(position).get("name"));
					}
				} else {
					// Position 11 is the "x" key. Position 9 falls into this branch as well but
					// does nothing.
					if (position == 11) { // 点击退格键
						// Clears the current box, then steps back. With currentIndex 2, box 2 is
						// emptied and the index becomes 1. At -1 the test is -2 >= -1, which is
						// false, so nothing happens.
						if (currentIndex - 1 >= -1) {
							tvList[currentIndex--].setText("");
						}
					}
				}

			}
		});

	}

	/**
	 * Supplies one TextView key per valueList entry. A ViewHolder stored as the view tag avoids
	 * repeated findViewById calls on recycled views.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(vpayBankCardConsume, R.layout.item_gride, null);
				holder = new ViewHolder();
				holder.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btnKey.setText(valueList.get(position).get("name"));

			// The blank slot gets the delete-key background and is disabled, so it shows no press
			// feedback.
			if (position == 9) {
				holder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
				holder.btnKey.setEnabled(false);
			}
			// The backspace key shares the same background but stays enabled.
			if (position == 11) {
				holder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return valueList.get(position);
		}

		@Override
		public int getCount() {
			return valueList.size();
		}
	};

	/**
	 * Holds the key TextView of one inflated grid cell.
	 */
	public final class ViewHolder {
		public TextView btnKey;
	}


	/**
	 * Parses the extras, fills the labels, then starts the GT setup, the first risk check and the
	 * slogan request. Each field is read in its own try block, so one missing key leaves only that
	 * field null or empty and the rest still load.
	 */
	private void initData() {
		common_titlebar_tv1.setText("安全验证");
		mmobile = VpayBankManager.getInstance().getMobile();
		mssoToken = VpayBankManager.getInstance().getSsoToken();
		VpayBankManager.getInstance().initTitleView(vpayBankCardConsume);
		
		String cardInfo = "", payInfo = "";
		try {
			Intent intent = getIntent();
			Bundle bun = intent.getExtras();

			// If the extras Bundle is null, this throws into the outer catch. The remaining label
			// filling is skipped, but the GT setup, risk check and slogan request after the outer
			// try still run.
			cardInfo = bun.getString("cardInfo");
			VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "cardInfo前端传入:" + cardInfo);
			// Starts empty, so a parse failure leaves an object with no keys. Every later
			// getString on it then throws and is caught.
			JSONObject jCard = new JSONObject();
			try {
				jCard = new JSONObject(cardInfo); // 转换为JSONObject
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：cardInfo传入的数据结构不正确", Toast.LENGTH_SHORT).show();
			}

			payInfo = bun.getString("payInfo");
			VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "payInfo前端传入:" + payInfo);
			JSONObject jPay = new JSONObject();
			try {
				jPay = new JSONObject(payInfo); // 转换为JSONObject
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：payInfo传入的数据结构不正确", Toast.LENGTH_SHORT).show();
			}

			try {
				mcardNoHash = jCard.getString("cardNoHash");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				mtxnAmt = jPay.getString("txnAmt");
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				mqrCode = jPay.getString("qrCode");
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				// Reads "from" only if the key exists, so a missing key leaves mfrom at its ""
				// default. The next step turns that into "vpay".
				if (JSONUtils.isJsonHasKey(jPay, "from")) {
					mfrom = jPay.getString("from");
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			
			try {
				if (StringUtils.isEmpty(mfrom)) {
					mfrom = "vpay";
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
	
			try {
				String smobile = VpayBankManager.getInstance().getMobile();
				if (StringUtils.isNotEmpty(smobile)) {
					// Masks the middle of the number: the first three characters, "****", then
					// characters 7 to 10. For example, 13812345678 becomes 138****5678.
					cardconsume_tv_4.setText(smobile.substring(0, 3) + "****" + smobile.substring(7, 11));
				} else {
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：手机号不能为空", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (StringUtils.isNotEmpty(mtxnAmt)) {
					// txnAmt is parsed as an integer and divided by 100 for display, so "12345" is
					// shown as 123.45 after the "¥ " prefix. A non-numeric value throws and is
					// caught, leaving the label unset.
					cardconsume_tv_2.setText("¥ " + DoubleUtils.divisionForInt2(Integer.valueOf(mtxnAmt), 100)); 
				} else {
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：付款金额不能为空", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cardNoAnonymous = jCard.getString("cardNoAnonymous");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// issueName keeps its "" default when the key is missing or empty. The check below
				// then shows a toast.
				if ((StringUtils.isNotEmpty(jCard.getString("issueName")))) {
					issueName = jCard.getString("issueName");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if ((StringUtils.isNotEmpty(jCard.getString("cardType")))) {
					// The raw cardType value is mapped to a display name by VpayBankManager before
					// it is stored.
					cardTypeName = VpayBankManager.getInstance().getCardTypeName(jCard.getString("cardType"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (StringUtils.isEmpty(issueName)) {
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行名称不能为空", Toast.LENGTH_SHORT).show();
			}
			if (StringUtils.isEmpty(cardTypeName)) {
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行卡类型不能为空", Toast.LENGTH_SHORT).show();
			}
			if (StringUtils.isNotEmpty(cardNoAnonymous)) {
				// The label is bank name, then card type name, then the last four characters of
				// the anonymised number in brackets. For example, "6222****1234" ends in "(1234)".
				cardconsume_tv_1.setText(issueName + cardTypeName + "(" + cardNoAnonymous.substring(cardNoAnonymous.length() - 4, cardNoAnonymous.length()) + ")");
			} else {
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行卡卡号不能为空", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// GT is set up before the first risk check, because the risk handler may call
		// GTManager.startCustomVerify.
		GTManager.getInstance().initGT(vpayBankCardConsume);
		accessRisk();
		try {
			// The slogan chain runs last and is wrapped in a catch, so its failure cannot affect
			// verification.
			vpay_payadnew();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Set by the vpay_payadnew callback before it posts message 0. vpay_payadnew_json reads it
	 * afterwards.
	 */
	HomeVpay homeVpay;

	/**
	 * Only message 0 is handled; it starts the second request. The 100000 messages from
	 * vpay_payadnew fall through with no effect, and this handler does not check isActive.
	 */
	private Handler vpay_payadnew_Handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				vpay_payadnew_json();
				break;
			}
		}
	};

	/**
	 * First step of the slogan chain. A non-empty reply that CardManager parses into a non-null
	 * HomeVpay moves on to vpay_payadnew_json. Every other outcome posts 100000.
	 */
	public void vpay_payadnew() {
		CardManager.getInstance().vpay_payadnew(vpayBankCardConsume, new IHttpRep() {

			@Override
			public void onError(String[] paramArrayOfString) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew服务器返回数据:" + paramArrayOfString[0]);
				LogUtils.i("applog", "------vpay_payadnew,onError," + paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				vpay_payadnew_Handler.sendMessage(msgError);
			}

			@Override
			public void onComplete(String paramString) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew服务器返回数据:" + paramString);
				LogUtils.i("applog", "------vpay_payad,onComplete," + paramString);

				if (StringUtils.isNotEmpty(paramString)) {
					homeVpay = CardManager.getInstance().get_appadnew_home(paramString);

					if (homeVpay != null) {
						Message homeMessage = new Message();
						homeMessage.what = 0;
						vpay_payadnew_Handler.sendMessage(homeMessage);

					} else {
						Message msgError = new Message();
						msgError.what = 100000;
						vpay_payadnew_Handler.sendMessage(msgError);
					}

				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					vpay_payadnew_Handler.sendMessage(msgError);
				}

			}
		});
	}

	/**
	 * Shows the slogan text in the cardconsume_rt_7 row on success and hides the row on error.
	 */
	private Handler vpay_payadnew_json_Handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			if (isActive) {
				switch (msg.what) {
				case 0:// 成功
					try {
						String paramsString = (String) msg.obj;

						cardconsume_rt_7.setVisibility(View.VISIBLE);
						cardconsume_tv_8.setText(paramsString);

					} catch (Throwable e) {
						e.printStackTrace();
					}

					break;
				case 100000: // 错误
					try {

						cardconsume_rt_7.setVisibility(View.GONE);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				}
			}

		}
	};

	/**
	 * Second step of the slogan chain. It sends the homeVpay loaded in step one and extracts a
	 * slogan for the current mfrom.
	 */
	public void vpay_payadnew_json() {
		CardManager.getInstance().vpay_payadnew_json(vpayBankCardConsume, homeVpay, new IHttpRep() {

			@Override
			public void onError(String[] paramArrayOfString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew_json服务器返回数据:" + paramArrayOfString[0]);
				LogUtils.i("applog", "------default_paytype,onError," + paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				vpay_payadnew_json_Handler.sendMessage(msgError);

			}

			@Override
			public void onComplete(String paramString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew_json服务器返回数据:" + paramString);
				LogUtils.i("applog", "------vpay_payad,onComplete," + paramString);

				// An empty slogan counts as an error, so the row is hidden instead of shown empty.
				String paramsString = CardManager.getInstance().get_slogan(vpayBankCardConsume, paramString, mfrom);

				if (StringUtils.isNotEmpty(paramsString)) {
					Message homeMessage = new Message();
					homeMessage.what = 0;
					homeMessage.obj = paramsString;
					vpay_payadnew_json_Handler.sendMessage(homeMessage);

				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					vpay_payadnew_json_Handler.sendMessage(msgError);
				}

			}
		});
	}
	
	
	/**
	 * Filled in initData from cardInfo and used only to build the card label. issueName and
	 * cardTypeName start as "" so the emptiness checks below their loading see a known value.
	 */
	String cardNoAnonymous;
	String issueName = "";
	String cardTypeName = "";

	
	//风险评估Handler
	private Handler accessRisk_handler = new Handler() {
		// Acts on the raw risk reply. eval_code "0" requests the SMS directly. "60", "61" and "62"
		// start slider verification, whose success calls updateSession. Any other code shows an
		// error toast. A reply with no eval_code throws and is caught, so no SMS is sent.
		public void handleMessage(android.os.Message msg) {
			
			if (isActive) {
				switch (msg.what) {
					case 0:// 成功
					try {
						String content = (String) msg.obj;
						String eval_code = new JSONObject(content).getString("eval_code");
	
						if (StringUtils.isNotEmpty(eval_code) && eval_code.equals("0")) {
							dorequireSms(mcardNoHash, mqrCode);
						} else if (StringUtils.isNotEmpty(eval_code) && (eval_code.equals("62") || eval_code.equals("60") || eval_code.equals("61"))) {
								GTManager.getInstance().startCustomVerify(vpayBankCardConsume, 1, new GTManager.IGTDialogResult() {
									@Override
									public void success(Map<String, String> responseMap) {
										LogUtils.i("applog", "------user_smslogin_image------success,");
										// The three slider results are passed as the challenge,
										// seccode and validate arguments of updateSession.
										VpayBankLargePay.this.updateSession(responseMap.get("gtChallenge"), responseMap.get("gtSeccode"), responseMap.get("gtValidate"));
									}
									@Override
									public void fail() {
										LogUtils.i("applog", "------user_smslogin_image------fail,");
										// A failed slider only logs, so no SMS is requested until
										// the user taps resend.
										VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "滑块验证失败:fail");
									}
								});
								
						} else {
							Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(eval_code + "，您的账号有异常，如有问题请联系客服"), Toast.LENGTH_SHORT).show();
						}
	
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
						
					case 100000: // 错误
					try {
	
						String errorMsg = (String)msg.obj;
						// msg.obj is either strs[1] from the parsed reply or a "错误码，" prefix plus
						// the HTTP error code. getErrorTip turns it into the toast text.
						Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(errorMsg), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};
	
	
	
	private Handler updateSession_handler = new Handler() {
		// After a successful session update the SMS request goes out with the same card hash and
		// QR code as the direct path.
		public void handleMessage(android.os.Message msg) {

			if (isActive) {
				switch (msg.what) {
					case 0:// 成功
					try {
						dorequireSms(mcardNoHash, mqrCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
						
					case 100000: // 错误
					try {
						String errorMsg = (String)msg.obj;
						Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(errorMsg), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	/**
	 * Holds the last validateSms body so it can be returned to the caller. onActivityResult
	 * replaces it when a non-empty msg comes back.
	 */
	String response = "";
	
	
    private Handler dovalidateSms_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	
        	if (isActive) {
            	// The confirm button is re-enabled on both success and error, undoing the disable
            	// done in dovalidateSms. This happens only while the activity is active.
            	cardconsume_tv_6.setEnabled(true);
	            switch (msg.what) {
		            case 0:// 成功
		            	try {
							response = (String)msg.obj;
							
							Intent returnIntent = new Intent();
							// Success hands back code "200" with the raw reply as msg. Result code
							// -1 equals Activity.RESULT_OK.
							returnIntent.putExtra("code", "200");
							returnIntent.putExtra("msg", response);
							setResult(-1, returnIntent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
				        break;
				        
					case 100000: // 错误
						try {
							String errorMsg = (String)msg.obj;
		            		Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(errorMsg), Toast.LENGTH_SHORT).show();
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            	break;
	            }
        	}

        }
    };
    
	/**
	 * Disables confirm until the reply is handled, so a second tap cannot send the same code
	 * twice.
	 */
	public void dovalidateSms(String cardNoHash, String qrCode, String smsCode) {
		cardconsume_tv_6.setEnabled(false);
		VpayBankManager.getInstance().validateSms(vpayBankCardConsume, cardNoHash, qrCode, smsCode, new IHttpRep(){

			@Override
			public void onError(String[] paramArrayOfString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "validateSms服务器返回数据:"+paramArrayOfString[0]);
				LogUtils.i("applog", "------validateSms,onError,"+ paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				msgError.obj = "错误码，" + paramArrayOfString[0];
				dovalidateSms_handler.sendMessage(msgError);
				
			}

			@Override
			public void onComplete(String paramString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "validateSms服务器返回数据:"+paramString);
				LogUtils.i("applog", "------validateSms,onComplete," + paramString);

				
				// strs[0] is the status and strs[1] the error text. A status of 0 means the code
				// was accepted; anything else is reported through strs[1]. A non-numeric status
				// throws from Integer.valueOf, and no message is then posted.
				String[] strs = VpayBankManager.getInstance().get_validateSms_result(vpayBankCardConsume, paramString, 2);
				
				LogUtils.i("applog", "------validateSms,onComplete-2," + Arrays.toString(strs));

				if (Integer.valueOf(strs[0]).intValue() == 0) {
					Message homeMessage = new Message();
					homeMessage.what = 0;
					homeMessage.obj = paramString;
					dovalidateSms_handler.sendMessage(homeMessage);
				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					msgError.obj = strs[1];
					dovalidateSms_handler.sendMessage(msgError);
				}
				
			}
		});
	}

	
    /**
     * Handles the SMS request reply. It re-enables the resend button, and on success shows a toast
     * and starts the 60-second countdown.
     */
    private Handler doconsumeSms_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	
        	if (isActive) {
            	cardconsume_tv_7.setEnabled(true);
	            switch (msg.what) {
		            case 0:// 成功
		            	try {

		            		Toast.makeText(vpayBankCardConsume, "短信发送中，请注意查收！", Toast.LENGTH_SHORT).show();
		            		timerSendcode();
		            		
						} catch (Exception e) {
							e.printStackTrace();
						}
				        break;
				        
					case 100000: // 错误
						try {
							String errorMsg = (String)msg.obj;
		            		Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(errorMsg), Toast.LENGTH_SHORT).show();
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            	break;
	            }
        	}

        }
    };
    
    
	/**
	 * Disables resend while the request is in flight. doconsumeSms_handler enables it again
	 * whichever way the request ends.
	 */
	public void dorequireSms(String cardNoHash, String qrCode) {
		cardconsume_tv_7.setEnabled(false);
		VpayBankManager.getInstance().requireSms(vpayBankCardConsume, cardNoHash, qrCode, new IHttpRep(){

			@Override
			public void onError(String[] paramArrayOfString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "dorequireSms服务器返回数据:"+paramArrayOfString[0]);
				LogUtils.i("applog", "------dorequireSms,onError,"+ paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				msgError.obj = "错误码，" + paramArrayOfString[0];
				doconsumeSms_handler.sendMessage(msgError);
				
			}

			@Override
			public void onComplete(String paramString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "dorequireSms服务器返回数据:"+paramString);
				LogUtils.i("applog", "------dorequireSms,onComplete," + paramString);

				
				// Uses the same two-element status and message layout as the other results: 0
				// means the SMS was requested.
				String[] strs = VpayBankManager.getInstance().get_requireSms_result(vpayBankCardConsume, paramString, 2);
				
				LogUtils.i("applog", "------dorequireSms,onComplete-2," + Arrays.toString(strs));

				if (Integer.valueOf(strs[0]).intValue() == 0) {
					Message homeMessage = new Message();
					homeMessage.what = 0;
					doconsumeSms_handler.sendMessage(homeMessage);
				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					msgError.obj = strs[1];
					doconsumeSms_handler.sendMessage(msgError);
				}
				
			}
		});
	}
	
	
	/**
	 * The running countdown thread, or null once a countdown reaches 0. timerSendcode interrupts
	 * it before starting a new one.
	 */
	Thread timerSendcode = null;
	
	// 倒计时
	private Handler timerSendcodeHandler = new Handler() {
		// Receives the remaining seconds. While above 0, the countdown label replaces the resend
		// button. At 0 the resend button returns and the thread reference is cleared.
		public void handleMessage(android.os.Message msg) {

			if (isActive) {
				switch (msg.what) {
					case 0:// 成功
					try {
						int time = ((Integer)msg.obj).intValue();
						
						if (time == 0) {
							cardconsume_tv_5.setVisibility(View.INVISIBLE);
							cardconsume_tv_7.setVisibility(View.VISIBLE);
							
							timerSendcode = null;
							
						} else {
							cardconsume_tv_5.setVisibility(View.VISIBLE);
							cardconsume_tv_7.setVisibility(View.INVISIBLE);

							// For example, at 42 seconds left the label reads 重新发送(42s).
							cardconsume_tv_5.setText("重新发送" + "(" + time + "s)");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};
    
	/**
	 * Posts 61 ticks from 60 down to 0, one second apart, to timerSendcodeHandler. The loop stops
	 * early once isActive turns false.
	 */
	public void timerSendcode() {
		try {
			if (timerSendcode != null) {
				// Interrupting the previous thread makes its Thread.sleep throw
				// InterruptedException. That exception is caught, the old loop ends, and two
				// countdowns cannot write to the label together.
				timerSendcode.interrupt();
			}
			timerSendcode = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						if (isActive) {
							for (int i = 60; i >= 0; i--) {
								if (isActive) {
									Message message = new Message();
									message.what = 0;
									message.obj = (Integer)i;
									timerSendcodeHandler.sendMessage(message);
									
									Thread.sleep(1000);
								} else {
									return;
								}
							}	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}

			});
			timerSendcode.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends the risk request. On status 0 it posts the whole raw reply, not strs[1], because
	 * accessRisk_handler reads eval_code from that JSON.
	 */
	public void accessRisk() {
		VpayBankManager.getInstance().accessRisk(vpayBankCardConsume, new IHttpRep(){

			@Override
			public void onError(String[] paramArrayOfString) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "accessRisk服务器返回数据:"+paramArrayOfString[0]);
				LogUtils.i("applog", "------accessRisk,onError,"+ paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				msgError.obj = "错误码，" + paramArrayOfString[0];
				accessRisk_handler.sendMessage(msgError);
				
			}

			@Override
			public void onComplete(String paramString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "accessRisk服务器返回数据:"+paramString);
				LogUtils.i("applog", "------accessRisk,onComplete," + paramString);

				
				String[] strs = VpayBankManager.getInstance().get_accessRisk_result(vpayBankCardConsume, paramString, 2);
				
				LogUtils.i("applog", "------accessRisk,onComplete-2," + Arrays.toString(strs));
				
				if (Integer.valueOf(strs[0]).intValue() == 0) {
					Message homeMessage = new Message();
					homeMessage.what = 0;
					homeMessage.obj = paramString;
					accessRisk_handler.sendMessage(homeMessage);
				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					msgError.obj = strs[1];
					accessRisk_handler.sendMessage(msgError);
				}
				
			}
		});
	}
	
	//更新Session
	public void updateSession(String geetestChallenge, String geetestSeccode, String geetestValidate) {
		// Sends the three slider values to the server. A status of 0 lets updateSession_handler
		// request the SMS.
		VpayBankManager.getInstance().updateSession(vpayBankCardConsume, geetestChallenge, geetestSeccode, geetestValidate, new IHttpRep(){

			@Override
			public void onError(String[] paramArrayOfString) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "updateSession服务器返回数据:"+paramArrayOfString[0]);
				LogUtils.i("applog", "------updateSession,onError,"+ paramArrayOfString[0] + "," + paramArrayOfString[1]);

				Message msgError = new Message();
				msgError.what = 100000;
				msgError.obj = "错误码，" + paramArrayOfString[0];
				updateSession_handler.sendMessage(msgError);
				
			}

			@Override
			public void onComplete(String paramString) {

				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "updateSession服务器返回数据:"+paramString);
				LogUtils.i("applog", "------updateSession,onComplete," + paramString);

				
				// A non-zero status posts strs[1] as the error toast text, and no SMS is
				// requested.
				String[] strs = VpayBankManager.getInstance().get_updateSession_result(vpayBankCardConsume, paramString, 2);
				
				LogUtils.i("applog", "------updateSession,onComplete-2," + Arrays.toString(strs));
				
				if (Integer.valueOf(strs[0]).intValue() == 0) {
					Message homeMessage = new Message();
					homeMessage.what = 0;
					homeMessage.obj = paramString;
					updateSession_handler.sendMessage(homeMessage);
				} else {
					Message msgError = new Message();
					msgError.what = 100000;
					msgError.obj = strs[1];
					updateSession_handler.sendMessage(msgError);
				}
				
			}
		});
	}
	
	
	

	/**
	 * Only request code 200 is handled. The returned code is passed through, and msg replaces
	 * response only when non-empty. The result is always sent as -1, whatever resultCode says.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("applog", "------onActivityResult------requestCode," + requestCode);

		switch (requestCode) {
		case 200:
			try {
	  	          	// A null data Intent throws here and is caught. The activity then stays open
	  	          	// and sets no result.
	  	          	String code = data.getStringExtra("code");
	  	          	
	  	          	String msg = data.getStringExtra("msg");
	  	          	if (StringUtils.isNotEmpty(msg)) {
	  	          		response = msg;
	  	          	}
	  	          	
				   Intent returnIntent = new Intent();
				   returnIntent.putExtra("code", code);
				   returnIntent.putExtra("msg", response);
				   setResult(-1, returnIntent);
				   finish();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
