/*
 * Runs the bank-card payment step that is confirmed by an SMS code. initData reads the card and
 * payment JSON from the intent extras and fills the screen. It then either requests a code or
 * resumes a countdown. A custom 12-key grid fills six code boxes, and the confirm button sends the
 * code through VpayBankManager.consume. On success the activity opens VpayBankConsumeDone, then
 * passes that screen's result to mICardVpay and its own caller. Network callbacks reach the UI
 * only through Handler messages, and isActive stops handlers and countdown threads from touching
 * views after onDestroy.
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
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.HomeVpay;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class VpayBankCardConsume extends Activity {

	/**
	 * View references: tv_7 is the resend button, tv_6 confirm, tv_5 the countdown label, tv_4 the
	 * masked mobile, tv_2 the amount, tv_1 the card description and tv_8 the slogan text.
	 */
	TextView cardconsume_tv_8,cardconsume_tv_1,cardconsume_tv_2,cardconsume_tv_4,cardconsume_tv_5,cardconsume_tv_7,cardconsume_tv_6;
	LinearLayout cardconsume_rt_7;//广告语
	
	private GridView gridView;
	/**
	 * The six code boxes, filled left to right by the keypad.
	 */
	private TextView[] tvList;
	private ArrayList<Map<String, String>> valueList;
	
	/**
	 * Set true only when the bridge call in beforeOnCreate succeeds, reported once by the first
	 * onResume and then cleared.
	 */
	private boolean isFirstRender = false;
	/**
	 * Index of the last filled box. It ranges from -1 (all empty) to 5 (all six filled).
	 */
	private int currentIndex = -1;// 用于记录操作密码框的位置
	
	String mmobile;
	String mcardNoHash;
	String mssoToken;
	String mtn;
	String mtxnAmt;
	String morderId;
	String cardNoAnonymous;
	/**
	 * Stays empty unless payInfo carries txnTime.
	 */
	String mtxnTime = "";
	/**
	 * Falls back to "vpay" in initData when payInfo has no "from"; it is passed to get_slogan.
	 */
	String mfrom="";
	
	/**
	 * uuid goes to afterOnResume, uuid2 to afterOnDestroy, pairing this screen's lifecycle reports
	 * in the bridge service.
	 */
	private String uuid; // 事务开始
	private String uuid2; // 事务结束
	
	String issueName = "";
	String cardTypeName = "";
	HomeVpay homeVpay;
	
	/**
	 * True from onCreate until onDestroy. Handlers and countdown threads check it so late messages
	 * do nothing once the activity is gone.
	 */
	boolean isActive;
	VpayBankCardConsume vpayBankCardConsume;
	TextView common_titlebar_tv1;
	View common_iv_back;
	
	/**
	 * Depends on valueList being filled by setGridView before setAdapter. Position 9 is the blank,
	 * disabled key; position 11 is the "x" delete key, styled with the same drawable.
	 */
	BaseAdapter adapter = new BaseAdapter() {	//按键值
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Reuses the recycled row's holder so findViewById runs only when a new row is
			// inflated.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(vpayBankCardConsume, R.layout.item_gride, null);
				vh = new ViewHolder();
				vh.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.btnKey.setText(valueList.get(position).get("name"));
			if (position == 9) {
				vh.btnKey.setBackgroundResource(R.drawable.selector_key_del);
				vh.btnKey.setEnabled(false);
			}

			if (position == 11) {
				vh.btnKey.setBackgroundResource(R.drawable.selector_key_del);
			}
			return convertView;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public Object getItem(int pos) {
			return valueList.get(pos);
		}

		@Override
		public int getCount() {
			return valueList.size();
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardconsume);
		// Must be assigned before initView, because listeners and the adapter use this field as
		// their Context.
		vpayBankCardConsume=this;
		beforeOnCreate();
		isActive=true;
		initView();
		initData();
		 // The event name embeds the lowercased brand id, e.g. brand "AB" gives
		 // "app_abpvpay_cashier_pageload".
		 VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume , MessageFormat.format("app_{0}pvpay_cashier_pageload", VpayBankManager.getInstance().getBrandId().toLowerCase()));
	}
	
	public void beforeOnCreate() {
		// Failures in the bridge service are swallowed, leaving isFirstRender false so onResume
		// reports a non-first render.
		try {
			uuid = UUID.randomUUID().toString();
			uuid2 = UUID.randomUUID().toString();
			VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid, uuid2, getClass().getName());
			isFirstRender = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
		// Cleared after the first report, so later resumes pass false.
		isFirstRender = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive=false;
		// isActive is cleared first, so handler messages queued after this point are ignored.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	}
	
	
	private void initView() {
		cardconsume_tv_8=(TextView)findViewById(R.id.cardconsume_tv_8);
		cardconsume_rt_7=(LinearLayout)findViewById(R.id.cardconsume_rt_7);
		cardconsume_tv_1=(TextView)findViewById(R.id.cardconsume_tv_1);
		cardconsume_tv_2=(TextView)findViewById(R.id.cardconsume_tv_2);
		cardconsume_tv_4=(TextView)findViewById(R.id.cardconsume_tv_4);
		cardconsume_tv_5=(TextView)findViewById(R.id.cardconsume_tv_5);
		cardconsume_tv_7=(TextView)findViewById(R.id.cardconsume_tv_7);
		cardconsume_tv_6=(TextView)findViewById(R.id.cardconsume_tv_6);
		
		gridView = (GridView) findViewById(R.id.gv_keybord);
		valueList = new ArrayList<Map<String, String>>();
		// Exactly six boxes; the keypad logic and the confirm loop both assume indices 0 to 5.
		tvList = new TextView[6];
		tvList[0] = (TextView) findViewById(R.id.tv_pass1);
		tvList[1] = (TextView) findViewById(R.id.tv_pass2);
		tvList[2] = (TextView) findViewById(R.id.tv_pass3);
		tvList[3] = (TextView) findViewById(R.id.tv_pass4);
		tvList[4] = (TextView) findViewById(R.id.tv_pass5);
		tvList[5] = (TextView) findViewById(R.id.tv_pass6);
		common_titlebar_tv1=(TextView)findViewById(R.id.common_titlebar_tv1);
		common_iv_back=(View)findViewById(R.id.common_iv_back);
		
		cardconsume_tv_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume , MessageFormat.format("app_{0}pvpay_cashier_resend_click", VpayBankManager.getInstance().getBrandId().toLowerCase()));
				// Resends with the values read in initData; mtn may since have been replaced by
				// dopreConsumeTn_handler.
				doconsumeSms(mmobile, mcardNoHash, mssoToken, mtn, mtxnAmt, morderId);
			}
		});
		
		cardconsume_tv_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String strPassword = "";
					// Concatenates the trimmed text of all boxes. Empty boxes add nothing, so the
					// length equals the number of digits entered.
					for (int i = 0; i < 6; i++) {
						strPassword += tvList[i].getText().toString().trim();
					}
					LogUtils.i("applog", "------strPassword,length=" + strPassword.length());
					// Fewer than four digits shows an error toast; four to six digits are
					// submitted as the SMS code.
					if (strPassword.length() < 4) {
						Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：短信验证码错误", Toast.LENGTH_SHORT).show();
						return;
					} else{
						doconsume(mmobile,mcardNoHash,mssoToken,strPassword,mtn,mtxnAmt,morderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		
		setGridView();
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardConsume , MessageFormat.format("app_{0}pvpay_cashier_back_click", VpayBankManager.getInstance().getBrandId().toLowerCase()));
				// Back reports RESULT_CANCELED and drops the mICardVpay callback without calling
				// it.
				vpayBankCardConsume.setResult(Activity.RESULT_CANCELED, null);
				try {
					if (VpayBankManager.getInstance().mICardVpay != null)
						VpayBankManager.getInstance().mICardVpay = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		
	}
	
	private void setGridView() { //设置12个键
		int i;
		// i runs from 1 to 12, giving grid positions 0 to 11: positions 0-8 hold "1"-"9", 9 is
		// blank, 10 is "0" and 11 is "x".
		for (i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				map.put("name", "");
			} else if (i == 12) {
				map.put("name", "x");
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			}
			valueList.add(map);
		}

		gridView.setAdapter(adapter);
		//添加点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0-8 and 10 are digit keys; the blank key at 9 is excluded.
				if (position < 11 && position != 9) {
					// The upper bound keeps ++currentIndex at 5 or below. With all six boxes
					// filled (currentIndex 5), further digits are ignored.
					if (currentIndex >= -1 && currentIndex < 5) {
						tvList[++currentIndex].setText(valueList.get(position).get("name"));
					}
				} else {
					if (position == 11) {
						// Delete clears the current box and then steps back. For example,
						// currentIndex 2 clears tvList[2] and becomes 1; at -1 nothing happens.
						if (currentIndex - 1 >= -1) {
							tvList[currentIndex--].setText("");
						}
					}
				}
			}
		});
	}
	
	//取值
	private void initData() {
		common_titlebar_tv1.setText("安全验证");
		
		// Mobile and SSO token come from the manager, not the intent, and are reused by every SMS
		// and consume request.
		mmobile=VpayBankManager.getInstance().getMobile();
		mssoToken=VpayBankManager.getInstance().getSsoToken();
		
		VpayBankManager.getInstance().initTitleView(vpayBankCardConsume);
		
		try {
			Intent getvalue = getIntent();
			Bundle bundle = getvalue.getExtras();
			// A missing extras bundle throws here; the outer catch then skips all parsing, but the
			// SMS step after the try still runs with null values.
			String scardInfo = bundle.getString("cardInfo");
			VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "cardInfo前端传入:" + scardInfo);
			//cardInfo json数据格式
			JSONObject jcardInfo = new JSONObject();
			try {
				jcardInfo = new JSONObject(scardInfo);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：cardInfo传入的数据结构不正确", Toast.LENGTH_SHORT).show();
			}
			String spayInfo = bundle.getString("payInfo");
			VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "payInfo前端传入:" + spayInfo);
			JSONObject jpayInfo = new JSONObject();
			try {
				jpayInfo = new JSONObject(spayInfo);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：payInfo传入的数据结构不正确", Toast.LENGTH_SHORT).show();
			}

			try {
				// Each key is read in its own try, so one missing key leaves only that field null
				// and the other keys are still read.
				mcardNoHash = jcardInfo.getString("cardNoHash");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mtxnAmt = jpayInfo.getString("txnAmt");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				morderId = jpayInfo.getString("orderId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mtn = jpayInfo.getString("tn");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// txnTime and from are optional and are read only when present.
				if (JSONUtils.isJsonHasKey(jpayInfo, "txnTime")) {
					mtxnTime = jpayInfo.getString("txnTime");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(jpayInfo, "from"))
					mfrom = jpayInfo.getString("from");
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			try {
				if (StringUtils.isEmpty(mfrom))
					mfrom="vpay";
			} catch (Throwable e1) {
				e1.printStackTrace();
			}

			//mmobile
			try {
				String temp = VpayBankManager.getInstance().getMobile();
				if (StringUtils.isNotEmpty(temp)) {
					// Keeps characters 0-2 and 7-10, e.g. "abcdefghijk" becomes "abc****hijk". A
					// number shorter than 11 characters throws and is caught, leaving the label
					// unset.
					temp = temp.substring(0, 3) + "****" + temp.substring(7, 11);
					cardconsume_tv_4.setText(temp);
				} else
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：手机号不能为空", Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			//mtxnAmt
			try {
				if (StringUtils.isNotEmpty(mtxnAmt)) {
					// txnAmt is an integer count of hundredths, e.g. "1250" divided by 100 is
					// 12.5. A non-integer string throws NumberFormatException, and the amount
					// label stays blank.
					cardconsume_tv_2.setText("¥ " + DoubleUtils.divisionForInt2(Integer.valueOf(mtxnAmt), 100));
				} else
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：付款金额不能为空", Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			try {
				cardNoAnonymous = jcardInfo.getString("cardNoAnonymous");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				try {
					// getString throws when the key is missing, so issueName keeps "" and the
					// empty-value toast below fires.
					if(StringUtils.isNotEmpty(jcardInfo.getString("issueName")))
					issueName = jcardInfo.getString("issueName");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(StringUtils.isNotEmpty(jcardInfo.getString("cardType")))
					cardTypeName = VpayBankManager.getInstance().getCardTypeName(jcardInfo.getString("cardType"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(StringUtils.isEmpty(issueName))
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行名称不能为空", Toast.LENGTH_SHORT).show();
				if(StringUtils.isEmpty(cardTypeName))
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行卡类型不能为空", Toast.LENGTH_SHORT).show();
				
				if (StringUtils.isNotEmpty(cardNoAnonymous)) {
					// Shows the last four characters of cardNoAnonymous. A value shorter than four
					// characters throws and is caught by the catch below.
					cardconsume_tv_1.setText(issueName + cardTypeName + "(" + cardNoAnonymous.substring(cardNoAnonymous.length() - 4, cardNoAnonymous.length()) + ")");
				} else
					Toast.makeText(vpayBankCardConsume, "神钱包系统提示信息：银行卡卡号不能为空", Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A nonzero value resumes the countdown from that many seconds without requesting a new
		// code; zero sends a code right away.
		int sendcode=VpayBankManager.getInstance().getSendcodeSec(vpayBankCardConsume);
		if(sendcode==0)
			doconsumeSms(mmobile, mcardNoHash, mssoToken, mtn, mtxnAmt, morderId);
		else
			timerSendcode(sendcode);
		try {
			// Starts the two-step slogan lookup; a failure only hides the slogan row.
			vpay_payadnew();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	

	public void vpay_payadnew() { // 查询广告
		// Replies go through Handler messages so that follow-up work runs on the thread whose
		// looper created the handler, the UI thread for these field initialisers.
		CardManager.getInstance().vpay_payadnew(vpayBankCardConsume, new IHttpRep() {
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew服务器返回数据:" + errors[0]);
				LogUtils.i("applog", "------vpay_payadnew,onError," + errors[0] + "," + errors[1]);
			Message m = new Message();
			m.what = 100000;
				vpay_payadnew_Handler.sendMessage(m);
			}
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew服务器返回数据:" + result);
				LogUtils.i("applog", "------vpay_payad,onComplete," + result);
				if (StringUtils.isNotEmpty(result)) {
					// Kept in a field because vpay_payadnew_json reads it for the second request.
					homeVpay=CardManager.getInstance().get_appadnew_home(result);
					if(homeVpay!=null){
						Message m = new Message();
						m.what = 0;
						vpay_payadnew_Handler.sendMessage(m);
					}
					else{
						Message m = new Message();
						m.what = 100000;
						vpay_payadnew_Handler.sendMessage(m);
					}
				}else{
					Message m = new Message();
					m.what = 100000;
					vpay_payadnew_Handler.sendMessage(m);
				}

			}
		});
	}
	
	/**
	 * Only a success (0) starts the second request. This handler does not check isActive.
	 */
	private Handler vpay_payadnew_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				vpay_payadnew_json();
				break;
			default:
				break;
			}
		}
	};
	

	public void vpay_payadnew_json() { // 查询广告内容
		CardManager.getInstance().vpay_payadnew_json(vpayBankCardConsume,homeVpay, new IHttpRep() {
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew_json服务器返回数据:" + errors[0]);
				LogUtils.i("applog", "------default_paytype,onError," + errors[0] + "," + errors[1]);
			Message m = new Message();
			m.what = 100000;
				vpay_payadnew_json_Handler.sendMessage(m);
			}
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "vpay_payadnew_json服务器返回数据:" + result);
				LogUtils.i("applog", "------vpay_payad,onComplete," + result);
				// The slogan is picked from the reply using mfrom; an empty result hides the row.
				String strtemp=CardManager.getInstance().get_slogan(vpayBankCardConsume,result,mfrom);
				if (StringUtils.isNotEmpty(strtemp)) {
					Message m = new Message();
						m.what = 0;
						m.obj =strtemp;
						vpay_payadnew_json_Handler.sendMessage(m);
				}else{
					Message m = new Message();
					m.what = 100000;
					vpay_payadnew_json_Handler.sendMessage(m);
				}
			}
		});
	}
	
	/**
	 * 0 shows the slogan row with the text from msg.obj, and 100000 hides it.
	 */
	private Handler vpay_payadnew_json_Handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 0: 
					try {
						String strtemp=(String)msg.obj;
						cardconsume_rt_7.setVisibility(View.VISIBLE);
						cardconsume_tv_8.setText(strtemp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					
					break;
				case 100000: 
					try {
						cardconsume_rt_7.setVisibility(View.GONE);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	/**
	 * Holds the successful consume reply. It is replaced by the done screen's "msg" when that one
	 * is not empty.
	 */
	String response="";
	public void doconsume(final String mobile, final String cardNoHash, final String ssoToken, final String smsCode, final String tn, final String txnAmt, final String orderId) {
		// Disables confirm so it cannot be submitted twice. Only the failure path re-enables it;
		// on success it stays disabled while the done screen opens.
		cardconsume_tv_6.setEnabled(false);
		VpayBankManager.getInstance().consume(vpayBankCardConsume,mobile, cardNoHash, ssoToken, smsCode, tn, txnAmt, orderId, new IHttpRep() {
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "consume服务器返回数据:" + errors[0]);
				LogUtils.i("applog", "------consume,onError," + errors[0] + "," + errors[1]);
			Message m = new Message();
			m.what = 100000;
			m.obj="错误码，"+ errors[0];
				doconsume_handler.sendMessage(m);
			}

			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "consume服务器返回数据:" + result);
				LogUtils.i("applog", "------consume,onComplete," + result);
				// The parsed array holds a numeric status in [0], where 0 means success, and an
				// error code in [1].
				String strtemp[] =VpayBankManager.getInstance().get_consume_result(vpayBankCardConsume,result, 2);
				LogUtils.i("applog", "------consume,onComplete-2," + Arrays.toString(strtemp));
				if (Integer.valueOf(strtemp[0]) == 0) {
					Message m = new Message();
					m.what = 0;
					m.obj = result;
					doconsume_handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 100000;
					m.obj = strtemp[1];
					doconsume_handler.sendMessage(m);
				}
			}
		});
	}

	private Handler doconsume_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
			switch (msg.what) {
			case 0: // 成功
				try {
					response=(String) msg.obj;
					Intent mIntent = new Intent(vpayBankCardConsume, VpayBankConsumeDone.class);
					mIntent.putExtra("msg", response);
					// Request code 200 is the one onActivityResult handles.
					startActivityForResult(mIntent, 200);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				try {
					cardconsume_tv_6.setEnabled(true);
					String strtemp=(String) msg.obj;
					// The error code is turned into a user-facing message by getErrorTip.
					Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(strtemp), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				break;
			default:
				cardconsume_tv_6.setEnabled(true);
				break;
			}
			}
		}
	};
	
	/**
	 * The running countdown thread. It is interrupted before a new one starts, so only one
	 * countdown updates the labels.
	 */
	Thread timerSendcode;
	/**
	 * On 0 it replaces mtn with the string in msg.obj and requests a new SMS code with it.
	 */
	Handler dopreConsumeTn_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 0: // 成功
					try {
						mtn = (String) msg.obj;
						doconsumeSms(mmobile, mcardNoHash, mssoToken, mtn, mtxnAmt, morderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 100000:
					Toast.makeText(vpayBankCardConsume, "预申请发送错误！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	};
	
	public void doconsumeSms(final String mobile, final String cardNoHash, final String ssoToken, final String tn, final String txnAmt, final String orderId) {
		// Disables resend until the reply arrives; doconsumeSms_handler re-enables it on success
		// or failure.
		cardconsume_tv_7.setEnabled(false);
		VpayBankManager.getInstance().consumeSms(vpayBankCardConsume,mobile, cardNoHash, ssoToken, tn, txnAmt, orderId, new IHttpRep() {
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "consumeSms服务器返回数据:" + errors[0]);
				LogUtils.i("applog", "------consumeSms,onError," + errors[0] + "," + errors[1]);
			Message m = new Message();
			m.what = 100000;
			m.obj="错误码，"+ errors[0];
				doconsumeSms_handler.sendMessage(m);
			}

			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardConsume, "applog", "consumeSms服务器返回数据:" + result);
				LogUtils.i("applog", "------consumeSms,onComplete," + result);
				String strtemp[] = VpayBankManager.getInstance().get_consumeSms_result(vpayBankCardConsume,result, 2);
				LogUtils.i("applog", "------consumeSms,onComplete-2," + Arrays.toString(strtemp));
				if (Integer.valueOf(strtemp[0]) == 0) {
					Message m = new Message();
					m.what = 0;
					doconsumeSms_handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 100000;
					m.obj = strtemp[1];
					doconsumeSms_handler.sendMessage(m);
				}
			}
		});
	}


	private Handler doconsumeSms_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
			// Re-enabled before the outcome is checked; on success the countdown then hides the
			// button anyway.
			cardconsume_tv_7.setEnabled(true);
			switch (msg.what) {
			case 0: // 成功
				try {
					Toast.makeText(vpayBankCardConsume, "短信发送中，请注意查收！", Toast.LENGTH_SHORT).show();
					// Starts a fresh 60-second countdown and records its start time.
					timerSendcode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				try {
					String strtemp=(String) msg.obj;
					Toast.makeText(vpayBankCardConsume, VpayBankManager.getInstance().getErrorTip(strtemp), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				e.printStackTrace();
				}
				 
				
				break;
			default:
				break;
			}
			}
		}
	};
	
	public void timerSendcode() {
		try {
			if (timerSendcode != null)
				timerSendcode.interrupt();
			// Stores the send time in milliseconds under "KEY_CardConsume_timer" before the
			// countdown thread starts.
			SmartStorageManager.persistProperty("KEY_CardConsume_timer", System.currentTimeMillis() + "",vpayBankCardConsume);
			timerSendcode = new Thread(new Runnable() {
				public void run() {
					try {
						if (!isActive)
							return;
						// Posts 61 ticks, from 60 down to 0, one second apart; tick 0 brings back
						// the resend button.
						for (int i = 60; i >= 0; i--) {
							if (!isActive)
								return;
							Message msg = new Message();
							msg.what = 0;
							msg.obj = i;
							timerSendcodeHandler.sendMessage(msg);
							// interrupt() from a later call makes sleep throw; the catch ends this
							// loop.
							Thread.sleep(1 * 1000);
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
	
	//按指定的剩余秒数倒计时
	public void timerSendcode(final int sum) {
		try {
			if (timerSendcode != null)
				timerSendcode.interrupt();
			timerSendcode = new Thread(new Runnable() {
				public void run() {
					try {
						if (!isActive)
							return;
						for (int i = sum; i >= 0; i--) {
							if (!isActive)
								return;
							Message msg = new Message();
							msg.what = 0;
							msg.obj = i;
							timerSendcodeHandler.sendMessage(msg);
							Thread.sleep(1 * 1000);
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
	 * Each tick arrives on the UI thread, because the countdown threads may not touch views
	 * themselves.
	 */
	private Handler timerSendcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 0:
					try {
						int tick = (Integer) msg.obj;
						// At zero the countdown label is hidden, resend is shown, and the thread
						// reference is cleared so the next call has nothing to interrupt.
						if (tick == 0) {
							cardconsume_tv_5.setVisibility(View.INVISIBLE);
							cardconsume_tv_7.setVisibility(View.VISIBLE);
							timerSendcode = null;
						} else {
							cardconsume_tv_5.setVisibility(View.VISIBLE);
							cardconsume_tv_7.setVisibility(View.INVISIBLE);
							// e.g. tick 42 shows "重新发送(42s)".
							cardconsume_tv_5.setText("重新发送(" + tick + "s)");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("applog", "------onActivityResult------requestCode," + requestCode);
		// Only the done screen's request code 200 is handled. Its resultCode is ignored, and this
		// activity always returns RESULT_OK.
		if (requestCode == 200) {
			try {
				// Null data gives a null code and keeps response, the consume reply, as the
				// message.
				String code = data != null ? data.getStringExtra("code") : null;
				String msg = data != null ? data.getStringExtra("msg") : null;
				if (StringUtils.isNotEmpty(msg))
					response = msg;
				Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.putExtra("msg", response);
				vpayBankCardConsume.setResult(RESULT_OK, intent);
				try {
					if (VpayBankManager.getInstance().mICardVpay != null) {
						// Calls the callback and then clears it, so the external listener hears
						// this payment's result once.
						VpayBankManager.getInstance().mICardVpay.result(code, response);
						VpayBankManager.getInstance().mICardVpay = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Caches the key TextView of a recycled grid row.
	 */
	public final class ViewHolder {
		public TextView btnKey;
	}

}
