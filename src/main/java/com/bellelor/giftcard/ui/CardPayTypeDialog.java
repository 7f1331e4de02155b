/*
 * Lets the user pick a payment method for a purchase: WeChat or Alipay rows, or one of the user's
 * bound bank cards shown in a grid. The choice is reported through
 * ICardPayTypeDialog.selectPayType, and then the dialog closes. The constructor only stores its
 * arguments. onCreate sizes the window, then initView finds views and wires listeners, then
 * initData sets checkmarks, shows rows according to the supported-types string and starts the card
 * query and the discount-text request. Network replies are posted as Messages to two Handlers that
 * update the grid and labels. The isActive flag, cleared in dismiss, makes both handlers drop
 * replies that arrive after the dialog has closed.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardPayTypeDialog extends Dialog {
	
	
	
	private Activity mcontext;
	/**
	 * mpayType is the current choice and is compared exactly with "wxpay", "alipay" or "vpay".
	 * mpayTypes is matched by substring, so a value such as "wxpay,vpay" shows the WeChat row and
	 * the card section but hides Alipay.
	 */
	String mpayType,mpayTypes;
	
	TextView common_titlebar_tv2;
	/**
	 * Null until the first card query succeeds. It is replaced on success and reset to an empty
	 * list on error. The grid adapter reads it for both count and items.
	 */
	List<BankCard> bankCards;
	GridView cardpay_dialog_type_gridview1;
	GridImageAdapter gridImageAdapter;
	RelativeLayout cardpay_dialog_type_rt_8, cardpay_dialog_type_rt_9;
	RelativeLayout cardpay_dialog_type_rt_7;
	TextView card_dialog_pay_tv_15, card_dialog_pay_tv_9, card_dialog_pay_tv_8;
	LinearLayout cardpay_dialog_type_rt_11;
	ImageView cardpay_dialog_type_iv_7;
	ImageView cardpay_dialog_type_iv_4;
	
	ICardPayTypeDialog miCardPayTypeDialog;
	/**
	 * Preselected card passed in by the caller, overwritten when a card is tapped. getGridView
	 * compares each card's id with it to choose the checked image.
	 */
	BankCard selectBankCard;
	
	private String touchPage;
	
	/**
	 * Set to false in dismiss. Both handlers return early while it is false, so late network
	 * replies never touch the views of a closed dialog.
	 */
	boolean isActive = true;
	/**
	 * While false, the adapter shows at most three cards. The expand row sets it to true.
	 */
	boolean isShowAll = false;
	
	/**
	 * touchPage is kept only to be embedded in the extra sent to the card-binding screen. payTypes
	 * and payType drive which rows are visible and checked in initData.
	 */
	public CardPayTypeDialog(Activity context, String payType, String payTypes, BankCard sBankCard, String othPage,ICardPayTypeDialog iCardPayTypeDialog) {
		super(context,R.style.dialog_user_social); // 加载窗口默认样式
		try{
			this.setCancelable(true);//设置此dialog为false ， 则不能点击四周 及 点击取消按钮 取消dialog， 只能点击系统回退按钮 取消dialog
			this.mcontext = context;
			this.miCardPayTypeDialog = iCardPayTypeDialog;
			this.mpayType = payType;
			this.mpayTypes = payTypes;
			this.selectBankCard = sBankCard;
			this.touchPage = othPage;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardpay_dialog_type);
        try{
        	 //获取对话框所在的窗体  
            Window dialogWindow = getWindow(); 
            // Starts each creation with the handlers enabled and the card grid collapsed.
            isActive = true;
            isShowAll = false;
            //获取屏幕尺寸  
        	Display d = mcontext.getWindowManager().getDefaultDisplay();  
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
            // A factor of 1f makes the dialog exactly as wide as the default display.
            lp.width = (int) (d.getWidth() * 1f);  
            dialogWindow.setAttributes(lp);
            //清除FLAG_ALT_FOCUSABLE_IM与FLAG_NOT_FOCUSABLE，使窗口可获得焦点并弹出输入法
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch(Exception e){
        	e.printStackTrace();
        }

    	// initView must run first: initData uses the views it finds, and a fast card reply needs
    	// gridImageAdapter to exist.
    	initView();
		initData();
       
	}

	public void initView(){
		
		common_titlebar_tv2 = (TextView) findViewById(R.id.common_titlebar_tv2);
		cardpay_dialog_type_rt_11 = (LinearLayout) findViewById(R.id.cardpay_dialog_type_rt_11);
		cardpay_dialog_type_rt_7 = (RelativeLayout) findViewById(R.id.cardpay_dialog_type_rt_7);
		cardpay_dialog_type_rt_8 = (RelativeLayout) findViewById(R.id.cardpay_dialog_type_rt_8);
		card_dialog_pay_tv_15 = (TextView) findViewById(R.id.card_dialog_pay_tv_15);
		card_dialog_pay_tv_9 = (TextView) findViewById(R.id.card_dialog_pay_tv_9);
		card_dialog_pay_tv_8 = (TextView) findViewById(R.id.card_dialog_pay_tv_8);
		cardpay_dialog_type_iv_7 = (ImageView) findViewById(R.id.cardpay_dialog_type_iv_7);
		cardpay_dialog_type_iv_4 = (ImageView) findViewById(R.id.cardpay_dialog_type_iv_4);
		
		findViewById(R.id.cardbdone_iv_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//微信
		cardpay_dialog_type_rt_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The dialog closes even when no listener was supplied. In that case the
					// choice is simply lost.
					if(miCardPayTypeDialog != null){
						miCardPayTypeDialog.selectPayType("wxpay", null);//wxpay 微信支付 ; alipay 支付宝支付;vpay 卡支付;
					}
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//支付宝
		cardpay_dialog_type_rt_8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(miCardPayTypeDialog != null){
						miCardPayTypeDialog.selectPayType("alipay", null);//wxpay 微信支付 ; alipay 支付宝支付;vpay 卡支付;
					}
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		cardpay_dialog_type_rt_9 = (RelativeLayout) findViewById(R.id.cardpay_dialog_type_rt_9);
		cardpay_dialog_type_rt_9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Hides itself and lifts the three-card cap. notifyDataSetChanged makes
					// getCount return the full list size, for example 5 instead of 3.
					cardpay_dialog_type_rt_9.setVisibility(View.GONE);
					isShowAll = true;
					gridImageAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.cardpay_dialog_type_rt_5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Opens the card-binding screen and registers a callback. On a "200" result
					// the cards are queried again and the grid is redrawn.
					Intent intent = new Intent(mcontext, VpayBankCardBindInputAccNo.class);
					// Built by plain concatenation, so a touchPage of "home" sends the text
					// {touchPage:home} with no quotes around the value.
					intent.putExtra("eventExtraInfo", "{touchPage:"+touchPage+"}");
					mcontext.startActivity(intent);
					//闭包调用
					VpayBankManager.getInstance().setICardVpayBind(new ICardVpayBind() {
						@Override
						public void result(String paymentcode, String paymentmsg) {
							try {
								LogUtils.i("applog","------setICardVpayConsume,result,"+paymentcode+","+paymentmsg);
								// Only the exact code "200" refreshes the card list. Any other
								// code, or an empty or null one, is only logged.
								if(StringUtils.isNotEmpty(paymentcode) && paymentcode.equals("200")){
									queryUserCard(VpayBankManager.getInstance().getMobile(), VpayBankManager.getInstance().getSsoToken());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		cardpay_dialog_type_gridview1 = (GridView) findViewById(R.id.cardpay_dialog_type_gridview1);
		gridImageAdapter = new GridImageAdapter(mcontext);
		cardpay_dialog_type_gridview1.setAdapter(gridImageAdapter);
	}
	
	public void initData(){
		try{
			VpayBankManager.getInstance().initTitleView(this, common_titlebar_tv2);
			
			//选择的支付方式
			if(StringUtils.isNotEmpty(mpayType) && mpayType.equals("wxpay")){
				//微信
				cardpay_dialog_type_iv_4.setImageResource(R.mipmap.vpay20190521_checkbox_s);
			}else if(StringUtils.isNotEmpty(mpayType) && mpayType.equals("alipay")){
				//支付宝
				cardpay_dialog_type_iv_7.setImageResource(R.mipmap.vpay20190521_checkbox_s);
			}else if(StringUtils.isNotEmpty(mpayType) && mpayType.equals("vpay")){
				//卡支付
			}
			
			//可支持的支付方式
			if(StringUtils.isNotEmpty(mpayTypes) && mpayTypes.contains("vpay")){
				this.cardpay_dialog_type_rt_11.setVisibility(View.VISIBLE);
				//查询银行卡
				queryUserCard(VpayBankManager.getInstance().getMobile(), VpayBankManager.getInstance().getSsoToken());
			}else{
				this.cardpay_dialog_type_rt_11.setVisibility(View.GONE);
			}
			if(StringUtils.isNotEmpty(mpayTypes) && mpayTypes.contains("wxpay")){
				this.cardpay_dialog_type_rt_7.setVisibility(View.VISIBLE);
			}else{
				this.cardpay_dialog_type_rt_7.setVisibility(View.GONE);
			}
			if(StringUtils.isNotEmpty(mpayTypes) && mpayTypes.contains("alipay")){
				this.cardpay_dialog_type_rt_8.setVisibility(View.VISIBLE);
			}else{
				this.cardpay_dialog_type_rt_8.setVisibility(View.GONE);
			}
			
			//第三方支持打折文本
			if(StringUtils.isNotEmpty(mpayTypes)){
				crm_payad();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the dialog. Network callbacks reach the views only through it. A what of 0 means
	 * bankCards was already replaced; 100000 means an error with a text in obj.
	 */
	private Handler queryUserCard_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isActive){
				return;
			}
			switch (msg.what) {
			case 0:
				try{
					gridImageAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 100000:
				try {
					// On error the grid is emptied rather than left showing the previous cards.
					// The tip text comes from getErrorTip applied to obj.
					bankCards = new ArrayList<BankCard>();
					gridImageAdapter.notifyDataSetChanged();

					String msg100000 = (String) msg.obj;
					Toast.makeText(mcontext, VpayBankManager.getInstance().getErrorTip(msg100000), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * Asks the manager for the user's cards and turns the reply into a handler message. The parsed
	 * reply is a two-element array: data[0] is a numeric status and data[1] is either the card
	 * payload or an error text.
	 */
	private void queryUserCard(final String mobile, String ssoToken){
		VpayBankManager.getInstance().queryUserCard(mcontext, mobile, ssoToken, new IHttpRep() {
			@Override
			public void onError(String[] errorValue) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "queryUserCard"+"服务器返回数据:" + errorValue[0]);
				LogUtils.i("applog","------queryUserCard,onError,"+errorValue[0]+","+errorValue[1]);

				Message msg = new Message();
				msg.what = 100000;
				// For example, code "500" from the transport layer becomes obj "错误码，500", which
				// the handler passes to getErrorTip.
				msg.obj = "错误码，"+errorValue[0];
				queryUserCard_handler.sendMessage(msg);
			}
			@Override
			public void onComplete(String resultValue) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "queryUserCard"+"服务器返回数据:" + resultValue);
				LogUtils.i("applog","------queryUserCard,onComplete,"+resultValue);
				String[] data = VpayBankManager.getInstance().get_queryUserCard_result(mcontext, resultValue, 2);
				LogUtils.i("applog","------queryUserCard,onComplete-2,"+Arrays.toString(data));
				if(Integer.valueOf(data[0])==0){//成功 
					// bankCards is assigned before the message is sent, so the handler's
					// notifyDataSetChanged sees the new list.
					bankCards = VpayBankManager.getInstance().get_queryUserCard_list(mcontext, data[1]);
					Message msg = new Message();
					msg.what = 0;
					queryUserCard_handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = data[1];
					queryUserCard_handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * On success, obj is the raw payload. getSlogan is asked for the "recharge" slogans of the
	 * three types in the order vpay, wxpay, alipay, and titles[0..2] follow that same order.
	 */
	private Handler crm_payad_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isActive){
				return;
			}
			switch (msg.what) {
			case 0:
				try {
					String value = (String) msg.obj;
					String[] titles = CardManager.getInstance().getSlogan(mcontext, value, "recharge", new String[]{"vpay","wxpay","alipay"});
					String title_vpay = titles[0];
					// Each label is shown only when its slogan is non-empty and hidden otherwise.
					// tv_8 belongs to cards, tv_9 to WeChat and tv_15 to Alipay.
					if(StringUtils.isNotEmpty(title_vpay)){
						card_dialog_pay_tv_8.setVisibility(View.VISIBLE);
						card_dialog_pay_tv_8.setText(title_vpay);
					}else{
						card_dialog_pay_tv_8.setVisibility(View.GONE);
					}
					String title_wxpay = titles[1];
					if(StringUtils.isNotEmpty(title_wxpay)){
						card_dialog_pay_tv_9.setVisibility(View.VISIBLE);
						card_dialog_pay_tv_9.setText(title_wxpay);
					}else{
						card_dialog_pay_tv_9.setVisibility(View.GONE);
					}
					String title_alipay = titles[2];
					if(StringUtils.isNotEmpty(title_alipay)){
						card_dialog_pay_tv_15.setVisibility(View.VISIBLE);
						card_dialog_pay_tv_15.setText(title_alipay);
					}else{
						card_dialog_pay_tv_15.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				// A failed discount request only shows a toast and leaves the labels in their
				// layout state.
				String msg100000 = (String) msg.obj;
				Toast.makeText(mcontext, VpayBankManager.getInstance().getErrorTip(msg100000), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Requests the discount text for the payment rows. Status 0 forwards data[1] unchanged to
	 * crm_payad_handler. Any other status forwards a tip already built from the code and message.
	 */
	public void crm_payad(){
		CardManager.getInstance().crm_payad(mcontext, new IHttpRep() {
			@Override
			public void onError(String[] errorValue) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "crm_payad"+"服务器返回数据:" + errorValue[0]);
				LogUtils.i("applog","------crm_payad,onError,"+errorValue[0]+","+errorValue[1]);

				Message msg = new Message();
				msg.what = 100000;
				msg.obj = "错误码，"+errorValue[0];
				crm_payad_handler.sendMessage(msg);
			}
			@Override
			public void onComplete(String resultValue) {
				VpayBankManager.getInstance().printLog(mcontext, "applog", "crm_payad"+"服务器返回数据:" + resultValue);
				LogUtils.i("applog","------crm_payad,onComplete,"+resultValue);
				
				String[] data = CardManager.getInstance().get_crm_payad(mcontext, resultValue, 2);
				LogUtils.i("applog","------crm_payad,onComplete-2,"+Arrays.toString(data));
				if(Integer.valueOf(data[0])==0){//成功
					Message msg = new Message();
					msg.what = 0;
					msg.obj = data[1];
					crm_payad_handler.sendMessage(msg);
					
				}else{
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = VpayBankManager.getInstance().getErrorTip(Integer.valueOf(data[0]), data[1]);
					crm_payad_handler.sendMessage(msg);
				}
			}
		});
	}
	
	
	/**
	 * Backs the card grid from the outer bankCards list and delegates each cell to getGridView.
	 * getItem and getItemId return placeholders that no shown code reads.
	 */
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;

		public GridImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			int size = 0;
			try {
				if(bankCards != null){
					size =bankCards.size();
				}
				// Besides capping the count, this is where the expand row becomes visible. For
				// example, 5 cards while collapsed gives a count of 3 and shows the row; 2 cards
				// gives 2 and leaves it hidden.
				if(size > 3 && !isShowAll){
					size = 3;
					cardpay_dialog_type_rt_9.setVisibility(View.VISIBLE);
				}
				return size;
			} catch (Exception e) {
				e.printStackTrace();
				return size;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getGridView(convertView, position);
		}
	}
	/**
	 * Inflates a fresh cell for every position instead of reusing convertView. The title is the
	 * issuer name, or empty when null, followed by the last four characters of the masked number;
	 * for example "Bank" and "6222********1234" give "Bank(1234)".
	 */
	public View getGridView(View convertView, final int position) {
		try {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.cardpay_item_2, null);
			final BankCard bankCard = bankCards.get(position);
			//名称
			TextView titleView = (TextView) convertView.findViewById(R.id.cardpay_dialog_type_tv_3);
			if(bankCard != null){
				// A masked number shorter than four characters, or a null one, throws here. The
				// inner catch leaves the title at its layout default while the rest of the cell is
				// still built.
				try{
					titleView.setText((bankCard.getIssueName() == null ? "" : bankCard.getIssueName())+ "("+bankCard.getCardNoAnonymous().substring(bankCard.getCardNoAnonymous().length()-4, bankCard.getCardNoAnonymous().length())+")");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			convertView.findViewById(R.id.cardpay_dialog_type_rt_4).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Tapping a cell records that card, reports "vpay" with it and closes the
						// dialog.
						selectBankCard = bankCard;
						if(miCardPayTypeDialog != null){
							miCardPayTypeDialog.selectPayType("vpay",selectBankCard);//wxpay 微信支付 ; alipay 支付宝支付;vpay 卡支付;
						}
						dismiss();						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ImageView cardpay_dialog_type_iv_2 = (ImageView) convertView.findViewById(R.id.cardpay_dialog_type_iv_2);
			// The check image is set only when the current choice is "vpay" and a card was
			// preselected. Otherwise every cell keeps the layout's default image.
			if(StringUtils.isNotEmpty(mpayType) && mpayType.equals("vpay")){
				if(selectBankCard != null){
					if(bankCard.getId() == selectBankCard.getId()){
						cardpay_dialog_type_iv_2.setImageResource(R.mipmap.vpay20190521_checkbox_s);
					}else{
						cardpay_dialog_type_iv_2.setImageResource(R.mipmap.vpay20190521_checkbox);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * pay_type is "wxpay", "alipay" or "vpay". This dialog passes a card only together with "vpay"
	 * and passes null for the other two.
	 */
	public interface ICardPayTypeDialog{
		public void selectPayType(String pay_type,BankCard selectBankCard);//wxpay 微信支付 ; alipay 支付宝支付;vpay 卡支付;
	}
	
	/**
	 * Implemented inline in initView to learn the outcome of card binding. A paymentCode of "200"
	 * triggers a fresh card query.
	 */
	public interface ICardVpayBind{
		public void result(String paymentCode,String paymentMsg);
	}
	
	/**
	 * isActive is cleared before the window is removed, so any reply already queued on either
	 * handler is ignored from this point on.
	 */
	@Override
	public void dismiss() {
		try {
			isActive = false;
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
