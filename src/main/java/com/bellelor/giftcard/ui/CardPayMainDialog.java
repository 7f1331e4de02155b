/*
 * Runs a gift-card purchase sheet. It loads three things through CardManager requests: a default
 * pay type, the cards on offer for the given amounts, and the rule text. Each callback turns its
 * reply into a Message for a handler object whose owner field points back at this dialog. The user
 * taps a card in the grid, picks a pay method in CardPayTypeDialog, ticks the agreement and
 * presses pay, which requests an order and keeps its number and details in fields. doSuccess later
 * gathers those fields into one JSON payload for the caller, while dismiss reports unsuccess if no
 * success was reported first.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.giftcard.vo.PayType;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CardPayMainDialog extends Dialog {

	CardPayMainDialog cardPayMainDialog;
	Activity mcontext;
	/**
	 * Caller's callback. doSuccess and dismiss each set it to null after reporting through it, so
	 * a later dismiss cannot report a second time.
	 */
	ICardPayMainDialog miCardPayMainDialog;
	/**
	 * Sent to the server with every generateOrder request.
	 */
	private String touchPage;
	/**
	 * Passed on unchanged to CardPayTypeDialog each time the pay-method row is tapped.
	 */
	private String bindChannelTypeWithRecharge;

	public interface ICardVpayConsume{
		void result(String type, String value);
	}
	
	/**
	 * success receives the payload built in doSuccess. unsuccess is called from dismiss while the
	 * callback is still set.
	 */
	public interface ICardPayMainDialog{
		void success(JSONObject js);
		void unsuccess();
	}
	
    TextView card_dialog_pay_tv_17;
    ProgressBar card_dialog_pay_progressbar_1;
    ImageView card_dialog_pay_iv_1;
    ImageView card_dialog_pay_iv_3;
    TextView card_dialog_pay_tv_8;
    ImageView card_dialog_pay_iv_5;
    TextView card_dialog_pay_tv_3;
    
    List<BankCard> bankCards;
    /**
     * mpayType holds the chosen method key; refreshPaytype draws a label only for "wxpay",
     * "alipay" or "vpay". selectBankCard supplies the card label for "vpay". js_priceInfo is
     * copied from the tapped card for the success payload.
     */
    PayType initPayType;
    BankCard selectBankCard;
    String mpayType;
    String mpayTypes;
    String mchannel;
    String mamounts;
    JSONObject js_priceInfo ;
    GiftCard selectCard ;
    
    /**
     * morderNo and js_orderInfo are written by the generateOrder callback before its reply is
     * checked. js_clientResponse is added to the success payload only when non-null.
     */
    String morderNo;
    JSONObject js_orderInfo ;
    JSONObject js_clientResponse ;
    
    /**
     * Only stores its arguments. Views and requests are set up in onCreate, once the dialog is
     * first shown.
     */
    public CardPayMainDialog(Activity context, String channel, String amounts, String othPage, String bindChannelType, ICardPayMainDialog iCardPayMainDialog){
    	super(context, R.style.dialog_user_social);
    	this.mcontext = context;
    	this.cardPayMainDialog = this;
    	this.mchannel = channel;
    	this.mamounts = amounts;
    	this.touchPage = othPage;
    	this.bindChannelTypeWithRecharge = bindChannelType;
    	this.miCardPayMainDialog = iCardPayMainDialog;
    }
    
	boolean isAgreeLaw;
	List<RelativeLayout> rlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardpay_dialog_main);
		
		try {
			// Reset on every onCreate, so the agreement must be ticked again before pay is
			// accepted.
			isAgreeLaw = false;
			// The handler classes (CardPayMainDialog*Handler) act on replies only while this is set.
			isActive = true;
			rlist = new ArrayList<RelativeLayout>();
			Display display = mcontext.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Multiplying by 1 makes the dialog window exactly as wide as the default display.
			params.width =  display.getWidth() * 1;
			getWindow().setAttributes(params);
			// Clearing both flags lets the dialog window take focus and work with the input
			// method.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView must run first: initData writes to card_dialog_pay_tv_17, and the grid adapter
		// it fills is created in initView.
		initView();
		initData();
	}
	Handler queryUserCard_handler;
	
	
	public void initView(){
		card_dialog_pay_tv_17 = (TextView)findViewById(R.id.card_dialog_pay_tv_17);
		card_dialog_pay_progressbar_1 = (ProgressBar)findViewById(R.id.card_dialog_pay_progressbar_1);
		card_dialog_pay_iv_3 = (ImageView)findViewById(R.id.card_dialog_pay_iv_3);
		card_dialog_pay_iv_1 = (ImageView)findViewById(R.id.card_dialog_pay_iv_1);
		card_dialog_pay_tv_8 = (TextView)findViewById(R.id.card_dialog_pay_tv_8);	
		card_dialog_pay_iv_5 = (ImageView)findViewById(R.id.card_dialog_pay_iv_5);	
		
		findViewById(R.id.cardbdone_iv_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardPayMainDialog.this.dismiss();
			}
		});
		
		findViewById(R.id.card_dialog_pay_rt_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is opened with the current method and card, so it can show them as
				// selected. Its selectPayType callback writes the new choice back into this
				// dialog.
				new CardPayTypeDialog(mcontext, mpayType, mpayTypes, selectBankCard, bindChannelTypeWithRecharge, new CardPayTypeDialog.ICardPayTypeDialog() {
					@Override
					public void selectPayType(String payType, BankCard sBankCard) {
						try {
							mpayType = payType;
							selectBankCard = sBankCard;
							//刷新类型
							refreshPaytype();
							// Keys end with the channel, so each channel keeps its own last
							// method. The bank id is stored only when a card came back with the
							// choice.
							SmartStorageManager.setProperty("KEY_VPAY_PAYTYPE"+mchannel, mpayType, mcontext);
							if(selectBankCard!=null)SmartStorageManager.setProperty("KEY_VPAY_PAYTYPE_BANKID"+mchannel,selectBankCard.getId()+"", mcontext);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}).show();
			}
		});
		
		card_dialog_pay_tv_3 = (TextView)findViewById(R.id.card_dialog_pay_tv_3);	
		card_dialog_pay_tv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: agreement, then pay method, then a selected card with
				// a non-empty id. Only when all three pass is an order requested; each failure
				// shows a toast and returns.
				if(!isAgreeLaw){
					Toast.makeText(mcontext, "请同意充值章程及充值协议", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(StringUtils.isEmpty(mpayType)) {
					Toast.makeText(mcontext, "请选择支付方式", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(selectCard!=null&&StringUtils.isNotEmpty(selectCard.getId())){
					generateOrder(selectCard.getId());
				}else
					Toast.makeText(mcontext, "神钱包系统提示信息：请选择金额", Toast.LENGTH_SHORT).show();
			}
		});
		
		card_dialog_pay_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// iv_1 and iv_3 act as one checkbox: iv_1 visible means not agreed, iv_3 visible
				// means agreed. The two handlers swap them and keep isAgreeLaw in step.
				isAgreeLaw = true;
				card_dialog_pay_iv_1.setVisibility(View.INVISIBLE);
				card_dialog_pay_iv_3.setVisibility(View.VISIBLE);
			}
		});
		
		card_dialog_pay_iv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAgreeLaw = false;
				card_dialog_pay_iv_1.setVisibility(View.VISIBLE);
				card_dialog_pay_iv_3.setVisibility(View.INVISIBLE);
			}
		});
		
		findViewById(R.id.card_dialog_pay_rt_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CardPayLawDialog(mcontext,1).show();
			}
		});
		TextView l3=(TextView)findViewById(R.id.card_dialog_pay_tv_5);
		// setFlags replaces every paint flag, including anti-aliasing, so the next line turns
		// anti-aliasing back on after the underline is set.
		l3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		l3.getPaint().setAntiAlias(true);
		l3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CardPayLawDialog(mcontext,2).show();
			}
		});
		card_dialog_pay_gridview1 = (GridView) findViewById(R.id.card_dialog_pay_gridview1);
		gridImageAdapter = new GridImageAdapter(mcontext);
        card_dialog_pay_gridview1.setAdapter(gridImageAdapter);
	}
	GridView card_dialog_pay_gridview1;
	List<GiftCard> giftCards ;
	GridImageAdapter gridImageAdapter;
	/**
	 * Reads the dialog's giftCards list directly, so any new list shows up on the next notify or
	 * layout. Item positions index straight into that list.
	 */
	class GridImageAdapter extends BaseAdapter{
		private Context mContext;

        public GridImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Returns 0 while no card list has arrived yet, so the grid stays empty until then.
            int ret = 0;
            try {
				if (giftCards != null) {
					ret = giftCards.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            return  ret;
        }

        @Override
        public Object getItem(int position) {
            // Constant values; the grid gets its items only through getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getGridView(convertView, position);
        }
	}
	
	public View getGridView(View convertView,final int position){
		try {
			// A new item view is inflated on every call, and any recycled convertView is
			// overwritten. If an exception is thrown, the method returns whatever view it holds at
			// that point.
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.cardpay_item_1, null);
			final GiftCard giftCard = giftCards.get(position);
			TextView tv = (TextView)convertView.findViewById(R.id.card_dialog_pay_tv_13);
			if(giftCard!=null)tv.setText(""+giftCard.getAmount());
			tv = (TextView)convertView.findViewById(R.id.card_dialog_pay_tv_14);
			if(giftCard!=null&&StringUtils.isNotEmpty(giftCard.getRule2()))tv.setText(giftCard.getRule2());
			final RelativeLayout cardpay_item_rt_1 = (RelativeLayout)convertView.findViewById(R.id.cardpay_item_rt_1);
			// Each item layout is collected here so a tap can reset the background of every card
			// before highlighting the tapped one.
			if(!rlist.contains(cardpay_item_rt_1))rlist.add(cardpay_item_rt_1);
			cardpay_item_rt_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCard = giftCard;
					// The price info in the success payload comes from the card the user tapped
					// last.
					js_priceInfo = giftCard.getjSONObject();
					for(RelativeLayout rtf :rlist){
						rtf.setBackgroundResource(R.drawable.bg_bankcard_7);
					}
					cardpay_item_rt_1.setBackgroundResource(R.drawable.bg_bankcard_a);
				}
			});
			// With exactly one card on offer, it is preselected and highlighted without a tap.
			// js_priceInfo is set only by a tap, so this path leaves it as it was.
			if(giftCards!=null&&giftCards.size()==1){
				selectCard = giftCard;
				cardpay_item_rt_1.setBackgroundResource(R.drawable.bg_bankcard_a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return convertView;
	}
	
	boolean isActive;
    @Override
    public void dismiss() {
    	try {
    		// The base dismiss runs first. Then isActive is cleared, so the handlers stop acting
    		// on later replies, and the callback is told once and set to null.
    		super.dismiss();
    		isActive = false;
        	if(miCardPayMainDialog!=null){
        		miCardPayMainDialog.unsuccess();
        		miCardPayMainDialog = null;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public void initData() {
		try {
			VpayBankManager.getInstance().printLog(mcontext, "applog", "channel前端传入:"+mchannel);
			VpayBankManager.getInstance().printLog(mcontext, "applog", "amounts:"+mamounts);
			// Starts the pay-type and card requests, then initialises the login before the rule
			// request goes out.
			default_paytype();
			egc_queryCardByAmount(mamounts);
			CardManager.getInstance().initLogin(mcontext);
			giftCard_rule_index();
			// Shows the rule text returned by the single-argument overload straight away, if there
			// is any. Otherwise the label keeps its layout text.
			String content = CardManager.getInstance().get_giftCard_rule_value(mcontext);
			if(StringUtils.isNotEmpty(content)){
				card_dialog_pay_tv_17.setText(content);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 刷新最终 显示的 类型
	 */
	public void refreshPaytype(){
		try {
			// Any other key, including null, leaves the label and icon unchanged.
			if(StringUtils.isNotEmpty(mpayType)&&mpayType.equals("wxpay")){
				card_dialog_pay_tv_8.setText(R.string.vpay_common_wxpay);
				card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_wechat);
			}else if(StringUtils.isNotEmpty(mpayType)&&mpayType.equals("alipay")){
				card_dialog_pay_tv_8.setText(R.string.vpay_common_alipay);
				card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_alipay);
			}else if(StringUtils.isNotEmpty(mpayType)&&mpayType.equals("vpay")){
				card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_vpay_32);
				// The label is the issuer name, or empty when it is null, followed by the last
				// four characters of the masked card number in parentheses. For example,
				// "6222****1234" has length 12, so substring(8, 12) gives "(1234)".
				card_dialog_pay_tv_8.setText((selectBankCard.getIssueName() == null ? "" :
				selectBankCard.getIssueName())
				+ "("
				+ selectBankCard.getCardNoAnonymous().substring(
				selectBankCard.getCardNoAnonymous().length() - 4,
				selectBankCard.getCardNoAnonymous().length())+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Handler default_paytype_handler;
	{
		CardPayMainDialogPayTypeHandler handler = new CardPayMainDialogPayTypeHandler();
		handler.owner = this;
		default_paytype_handler = handler;
	}
	public void default_paytype(){
		CardManager.getInstance().default_paytype(mcontext, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "default_paytype服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------default_paytype,onError,"+errors[0]+","+errors[1]);
				// On a failed request, a default is still worked out by calling the parser with a
				// null result and mode 1. A successful reply is parsed with mode 2.
				String[] value = CardManager.getInstance().get_default_paytype(mcontext,null,1);
				LogUtils.i("applog", "------default_paytype,onError-2,"+Arrays.toString(value));
				// value[0] is a numeric status and value[1] the pay type. Only status 0 posts a
				// message, so any other status leaves mpayType as it is.
				if(Integer.valueOf(value[0])==0){
					Message m = new Message();
					m.what = 0;
					m.obj = value[1];
					default_paytype_handler.sendMessage(m);
				}
			}
			
			@Override
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "default_paytype服务器返回数据:"+result);
				LogUtils.i("applog", "------default_paytype,onComplete,"+result);
				String[] value = CardManager.getInstance().get_default_paytype(mcontext,result,2);
				LogUtils.i("applog", "------default_paytype,onComplete-2,"+Arrays.toString(value));
				if(Integer.valueOf(value[0])==0){
					Message m = new Message();
					m.what = 0;
					m.obj = value[1];
					default_paytype_handler.sendMessage(m);
				}
			}
		});
	}
	
	private Handler giftCard_rule_json_handler;
	{
		CardPayMainDialogRuleHandler handler = new CardPayMainDialogRuleHandler();
		handler.owner = this;
		giftCard_rule_json_handler = handler;
	}
	public void giftCard_rule_index(){
		CardManager.getInstance().giftCard_rule_index(mcontext, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "giftCard_rule_index服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------giftCard_rule_index,onError,"+errors[0]+","+errors[1]);
				Message m = new Message();
				// what 100000 is the failure code used for every handler in this class; it carries
				// error text in obj where there is any. The rule handler gets no text here.
				m.what = 100000;
				giftCard_rule_json_handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "giftCard_rule_index服务器返回数据:"+result);
				LogUtils.i("applog", "------giftCard_rule_index,onComplete,"+result);
				// The rule index reply is reduced to a string. A non-empty one is posted as what
				// 1, while the rule text itself arrives as what 0 from giftCard_rule_json.
				String vs = CardManager.getInstance().get_giftCard_rule(result);
				LogUtils.i("applog", "------giftCard_rule_index,version,"+vs);
				if(StringUtils.isNotEmpty(vs)){
					Message m = new Message();
					m.what = 1;
					m.obj = vs;
					giftCard_rule_json_handler.sendMessage(m);
				}else{
					Message m = new Message();
					m.what = 100000;
					giftCard_rule_json_handler.sendMessage(m);
				}
			}
		});
	}
	
	/**
	 * 规则说明
	 */
	public void giftCard_rule_json(String value){
		CardManager.getInstance().giftCard_rule_json(mcontext, value, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "giftCard_rule_json服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------giftCard_rule_json,onError,"+errors[0]+","+errors[1]);
				Message m = new Message();
				m.what = 100000;
				giftCard_rule_json_handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "giftCard_rule_json服务器返回数据:"+result);
				LogUtils.i("applog", "------giftCard_rule_json,onComplete,"+result);
				// The two-argument overload extracts the rule text from the reply; empty text is
				// treated the same as a failed request.
				String value = CardManager.getInstance().get_giftCard_rule_value(mcontext,result);
				LogUtils.i("applog", "------giftCard_rule_json,value,"+value);
				if(StringUtils.isNotEmpty(value)){
					Message m = new Message();
					m.what = 0;
					m.obj = value;
					giftCard_rule_json_handler.sendMessage(m);
				}else{
					Message m = new Message();
					m.what = 100000;
					giftCard_rule_json_handler.sendMessage(m);
				}
			}
		});
	}
	private Handler egc_queryCardBy_handler;
	{
		CardPayMainDialogGiftCardsHandler handler = new CardPayMainDialogGiftCardsHandler();
		handler.owner = this;
		egc_queryCardBy_handler = handler;
	}
	public void egc_queryCardByAmount(String amounts){
		CardManager.getInstance().egc_queryCardByAmount(mcontext, amounts, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "egc_queryCardByAmount服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------egc_queryCardByAmount,onError,"+errors[0]+","+errors[1]);
				Message m = new Message();
				m.what = 100000;
				// The error text is a fixed prefix followed by the first entry of the errors
				// array.
				m.obj = "错误码，"+errors[0];
				egc_queryCardBy_handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(String result) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "egc_queryCardByAmount服务器返回数据:"+result);
				LogUtils.i("applog", "------egc_queryCardByAmount,onComplete,"+result);
				String[] value = CardManager.getInstance().get_egc_queryCardByAmount(mcontext,result,2);
				LogUtils.i("applog", "------egc_queryCardByAmount,onComplete-2,"+Arrays.toString(value));
				if(Integer.valueOf(value[0])==0){
					// The list is assigned on the callback's thread, before the handler is told.
					// Both branches below post what 0, so an empty list simply reaches the grid as
					// zero items through getCount.
					giftCards = CardManager.getInstance().getGiftCardList(mcontext,value[1]);
					if(giftCards.size()>0){
						Message m = new Message();
						m.what = 0;
						egc_queryCardBy_handler.sendMessage(m);
					}else{
						Message m = new Message();
						m.what = 0;
						egc_queryCardBy_handler.sendMessage(m);
					}
				}else{
					Message m = new Message();
					m.what = 100000;
					// When the status is not 0, it is turned into user-facing text by
					// VpayBankManager.getErrorTip, together with the reply's message.
					m.obj = VpayBankManager.getInstance().getErrorTip(Integer.valueOf(value[0]), value[1]);
					egc_queryCardBy_handler.sendMessage(m);
				}
			}
		});
	}
	private Handler generateOrder_handler;
	{
		CardPayMainDialogOrderHandler handler = new CardPayMainDialogOrderHandler();
		handler.owner = this;
		generateOrder_handler = handler;
	}
	public void generateOrder(String cardid){
		// Shows progress and disables the pay button so the same press cannot start a second order
		// request.
		this.card_dialog_pay_progressbar_1.setVisibility(View.VISIBLE);
		this.card_dialog_pay_tv_3.setEnabled(false);
		CardManager.getInstance().generateOrder(mcontext, cardid,touchPage, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				// Cookies are appended under a key that ends with the user's mobile number, on
				// failure too, using the second entry of the errors array.
				CardManager.getInstance().appendCookies(errors[1],"KEY_CardHTTP_COOKIES"+VpayBankManager.getInstance().getMobile(), mcontext);
				VpayBankManager.getInstance().printLog(mcontext, "applog", "generateOrder服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------generateOrder,onError,"+errors[0]+","+errors[1]);
				Message m = new Message();
				m.what = 100000;
				m.obj = "错误码，"+errors[0];
				generateOrder_handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(String result) {
				CardManager.getInstance().appendCookies(result,"KEY_CardHTTP_COOKIES"+VpayBankManager.getInstance().getMobile(), mcontext);
				VpayBankManager.getInstance().printLog(mcontext, "applog", "generateOrder服务器返回数据:"+result);
				LogUtils.i("applog", "------generateOrder,onComplete,"+result);
				String value = CardManager.getInstance().get_generateOrder(mcontext,result);
				// The order number and the order JSON are stored before the reply is checked. An
				// empty number is still written to morderNo, and a failure is posted.
				js_orderInfo =  CardManager.getInstance().get_generateOrder(result);
				morderNo = value;
				if(StringUtils.isNotEmpty(value)){
					Message m = new Message();
					m.what = 0;
					m.obj = value;
					generateOrder_handler.sendMessage(m);
				}else{
					Message m = new Message();
					m.what = 100000;
					// With no order number, the raw reply is posted as the error text, followed by
					// a fixed suffix and -1.
					m.obj = result+"，提示码："+(-1);
					generateOrder_handler.sendMessage(m);
				}
			}
		});
	}
	private Handler getPayUrl_handler;
	{
		CardPayMainDialogPayVoucherHandler handler = new CardPayMainDialogPayVoucherHandler();
		handler.owner = this;
		getPayUrl_handler = handler;
	}
	public void getPayUrl(String orderNo,String payType,String cardNoHash){
		// Sends the order number, pay type and card hash, and stores cookies the same way as
		// generateOrder. A non-empty return URL is posted as what 0; anything else posts what
		// 100000 with the raw reply.
		CardManager.getInstance().getPayUrl(mcontext, orderNo, payType, cardNoHash, new IHttpRep() {
			@Override
			public void onError(String[] errors) {
				CardManager.getInstance().appendCookies(errors[1],"KEY_CardHTTP_COOKIES"+VpayBankManager.getInstance().getMobile(), mcontext);
				VpayBankManager.getInstance().printLog(mcontext, "applog", "getPayUrl服务器返回数据:"+errors[0]);
				LogUtils.i("applog", "------getPayUrl,onError,"+errors[0]+","+errors[1]);
				Message m = new Message();
				m.what = 100000;
				m.obj = "错误码，"+errors[0];
				getPayUrl_handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(String result) {
				CardManager.getInstance().appendCookies(result,"KEY_CardHTTP_COOKIES"+VpayBankManager.getInstance().getMobile(), mcontext);
				VpayBankManager.getInstance().printLog(mcontext, "applog", "getPayUrl服务器返回数据:"+result);
				LogUtils.i("applog", "------getPayUrl,onComplete,"+result);
				String value = CardManager.getInstance().getReturnUrl(mcontext, result);
				if(StringUtils.isNotEmpty(value)){
					Message m = new Message();
					m.what = 0;
					m.obj = value;
					getPayUrl_handler.sendMessage(m);
				}else{
					Message m = new Message();
					m.what = 100000;
					m.obj = result+"，提示码："+(-1);
					getPayUrl_handler.sendMessage(m);
				}
			}
		});
	}
	public void doSuccess(){
		try {
			// Only fields that are non-null are added, so the payload always holds "type" but may
			// lack orderInfo, clientResponse or priceInfo.
			JSONObject js_all = new JSONObject();
			js_all.put("type", mpayType);
			if(js_orderInfo!=null)js_all.put("orderInfo", js_orderInfo);
			if(js_clientResponse!=null)js_all.put("clientResponse", js_clientResponse);
			if(js_priceInfo!=null)js_all.put("priceInfo", js_priceInfo);
			if(miCardPayMainDialog!=null){
				miCardPayMainDialog.success(js_all);
				// Cleared before dismiss, so dismiss sees no callback and does not follow success
				// with unsuccess.
				miCardPayMainDialog = null;
				// Dismisses through the cardPayMainDialog field, which the constructor sets to this
				// dialog.
				cardPayMainDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
