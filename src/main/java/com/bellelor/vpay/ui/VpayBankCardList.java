/*
 * Shows the user's bound bank cards in a grid and lets the user unbind a card or make it the
 * default. onCreate wires the views and caches the mobile, token and brand from VpayBankManager.
 * Every onResume runs queryUserCard, whose callback fills bankCards and posts to
 * queryUserCard_handler, which refreshes BankCardAdapter. Tapping a card opens CardlistDialog_1;
 * its unbind or set-default choice calls dounBind or dosetDefault, whose handlers re-run the query
 * on success or show a toast on failure. The cards array keeps the last query's code and message,
 * and the back button returns them to the caller.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class VpayBankCardList extends Activity{
	
	MyGridView home_view_me_gridview1;
	View common_iv_back;
	RelativeLayout cardlist_rt_5;
	LinearLayout cardlist_rt_1;
	TextView cardlist_tv_2;
	TextView common_titlebar_tv1;
	/**
	 * True from onCreate until onDestroy; every handler drops its messages when this is false, so
	 * a network reply that arrives after the screen is destroyed does not touch its views.
	 */
	boolean isActive;
	VpayBankCardList vpayBankCardList;
	CardlistDialog_1 cardlistDialog_1;
	BankCardAdapter bankCardAdapter;
	private boolean isFirstRender = false;
	/**
	 * uuid is passed to afterOnResume and uuid2 to afterOnDestroy, both after beforeOnCreate has
	 * registered them with the bridge service.
	 */
	private String uuid;
	private String uuid2;
	int logClickCount = 0;
	/**
	 * Stays null until the first successful query; the adapter treats null and empty alike as
	 * having no cards.
	 */
	private List<BankCard> bankCards;
	/**
	 * Two elements, {code, message}: it starts as {"10000",""}, becomes {"200", raw response}
	 * after any completed query, or is replaced by the error array on a failed request.
	 */
	String[] cards;
	String mmobile = "";
	String mssoToken = "";
	String mbrandId = "";
	/**
	 * Read from the launching intent's extras and passed unchanged to the bind-card screen; it
	 * stays null when there are no extras.
	 */
	private String eventExtraInfo;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist);
		// Kept so the anonymous listeners and handlers can refer to the activity directly.
		vpayBankCardList = this;
		beforeOnCreate();
		isActive = true;
		// cards is set here so the back button can return a code and message even if no query has
		// finished yet.
		cards = new String[]{"10000",""};
		// initView must run before initData, because initData writes the title into a view that
		// initView looks up.
		initView();
		initData();
		// Analytics page names are built from the lower-cased brand id, so brand "ABC" gives
		// "app_abcpvpay_addcard".
		VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageStart(vpayBankCardList, "app_" 
                + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard");
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_" 
                + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_load");
	}
	
	/**
	 * Any failure in the bridge call is caught and printed, so creation still goes on;
	 * isFirstRender only becomes true if the call returned normally.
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
	
	/**
	 * 响应列表的元素
	 */
	private int[] grid_images = new int[] {
	};
	
	/**
	 * Only message code 0 is matched here, and that case does nothing.
	 */
	private Handler gridViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(isActive){
				switch(msg.what){
					case 0:break;
				}
			}
		}
	};
	
	private void initView(){
		try {
			cardlist_rt_5 = (RelativeLayout)findViewById(R.id.cardlist_rt_5);
			cardlist_rt_1 = (LinearLayout)findViewById(R.id.cardlist_rt_1);
			home_view_me_gridview1 = (MyGridView)findViewById(R.id.home_view_me_gridview1);
			common_iv_back = findViewById(R.id.common_iv_back);
			cardlist_tv_2 = (TextView)findViewById(R.id.cardlist_tv_2);
			common_titlebar_tv1 = (TextView)findViewById(R.id.common_titlebar_tv1);
			bankCardAdapter = new BankCardAdapter(this);
			home_view_me_gridview1.setAdapter(bankCardAdapter);
			// Back returns the last query's code and message as the "code" and "msg" extras with
			// RESULT_OK, then closes the screen.
			common_iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.i("applog", "------back,"+cards[0]+","+cards[1]);
					VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_"
                            + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_back_click");
					Intent data = new Intent();  
					/*把返回数据存入Intent*/   
					data.putExtra("code", cards[0]);
					data.putExtra("msg", cards[1]);  
					/*设置返回数据*/   
					setResult(RESULT_OK, data); 
					finish();
				}
			});
			cardlist_tv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    VpayBankManager.getInstance().gotoVpayBankCardBindWithOptions(vpayBankCardList,eventExtraInfo);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	private void initData(){
		try {
			// The fixed title text is shown whatever the intent carries.
			common_titlebar_tv1.setText("银行卡");
			if(getIntent()!=null&&getIntent().getExtras()!=null){
				eventExtraInfo = getIntent().getExtras().getString("eventExtraInfo");
		}
			// These values are read once; every later query, unbind and set-default call uses this
			// cached token.
			mmobile = VpayBankManager.getInstance().getMobile();
			mssoToken = VpayBankManager.getInstance().getSsoToken();;
			mbrandId = VpayBankManager.getInstance().getBrandId();
			VpayBankManager.getInstance().initTitleView(vpayBankCardList);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * The grid holds one cell per card plus a trailing cell for binding a new card.
	 */
	private class BankCardAdapter extends BaseAdapter{

		private Context mContext;
		
		public BankCardAdapter(Context context) {
			mContext = context;
		}
		
		/**
		 * Besides counting, this toggles cardlist_rt_1 and cardlist_rt_5, so each
		 * notifyDataSetChanged also switches between the two layouts. With 3 cards it returns 4,
		 * where the last cell is the add button; with none it returns 0, so the add cell only
		 * appears once at least one card exists.
		 */
		@Override
		public int getCount() {
			if(bankCards!=null&&bankCards.size()>0){
				cardlist_rt_1.setVisibility(View.GONE);
				cardlist_rt_5.setVisibility(View.VISIBLE);
				return bankCards.size()+1;
			}else{
				cardlist_rt_1.setVisibility(View.VISIBLE);
				cardlist_rt_5.setVisibility(View.GONE);
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return bankCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// The position one past the last card is the add-card cell; with 3 cards that is
				// position 3.
				if(position == bankCards.size()){  //绑定新卡按钮
					// A fresh view is inflated on every call and the recycled convertView is not
					// reused.
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardlist_2,null);
					TextView cardlist_tv_6 = (TextView)convertView.findViewById(R.id.cardlist_tv_6);
					cardlist_tv_6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_"
			                            + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_add_click");
							VpayBankManager.getInstance().gotoVpayBankCardBindWithOptions(vpayBankCardList,eventExtraInfo);
						}
					});
				}else{
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardlist_1,null);
					TextView cardlist_tv_5 = (TextView)convertView.findViewById(R.id.cardlist_tv_5);
					TextView cardlist_tv_7 = (TextView)convertView.findViewById(R.id.cardlist_tv_7);
					ImageView cardlist_iv_3 = (ImageView)convertView.findViewById(R.id.cardlist_iv_3);
					TextView cardlist_tv_3 = (TextView)convertView.findViewById(R.id.cardlist_tv_3);
					TextView cardlist_tv_4 = (TextView)convertView.findViewById(R.id.cardlist_tv_4);
					RelativeLayout cardlist_rt_4 = (RelativeLayout)convertView.findViewById(R.id.cardlist_rt_4);
					// The default label and icon are shown only when getDefaultIn is exactly "1".
					if(bankCards.get(position)!=null&&StringUtils.isNotEmpty(bankCards.get(position).getDefaultIn())&&bankCards.get(position).getDefaultIn().equals("1")){
						cardlist_tv_7.setVisibility(View.VISIBLE);
						cardlist_iv_3.setVisibility(View.VISIBLE);
					}else{
						cardlist_tv_7.setVisibility(View.GONE);
						cardlist_iv_3.setVisibility(View.GONE);
					}
					if(bankCards.get(position)!=null){
						// Only the last four characters of the anonymised number are shown, after
						// three masked groups; "6222xxxxxxxx1234" shows "1234". A value shorter
						// than four characters makes substring throw, and the outer catch then
						// returns the view partly filled.
						if(StringUtils.isNotEmpty(bankCards.get(position).getCardNoAnonymous())){
							cardlist_tv_5.setText("****      ****      ****      "+bankCards.get(position).getCardNoAnonymous().substring(bankCards.get(position).getCardNoAnonymous().length()-4, bankCards.get(position).getCardNoAnonymous().length()));
						}
						if(StringUtils.isNotEmpty(bankCards.get(position).getIssueName())){
							cardlist_tv_3.setText(bankCards.get(position).getIssueName());
						}
						cardlist_tv_4.setText(VpayBankManager.getInstance().getCardTypeName(bankCards.get(position).getCardType()));
						VpayBankManager.getInstance().setCardBackground(cardlist_rt_4, bankCards.get(position).getCardIssue());
					}
					// The dialog's unbind and set-default callbacks use the card's own phone
					// number and hash together with the cached token, not the cached mobile.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								openCardlistDialog_1(vpayBankCardList, new CardlistDialog_1.ICardlistDialog_1() {
									
									@Override
									public void unBind(BankCard bankCard) {
										VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_"
						                                + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_release_click");
										dounBind(bankCard.getPhoneNo(), mssoToken, bankCard.getCardNoHash());
									}
									
									@Override
									public void setDefault(BankCard bankCard) {
										VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_"
			                                      + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_setdefault_click");
										dosetDefault(bankCard.getPhoneNo(), mssoToken, bankCard.getCardNoHash());
									}
									
									@Override
									public void cancel() {
										VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardList, "app_"
			                                      + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_cancel_click");
									}
								},bankCards.get(position));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After a caught exception this is still returned, either as the newly inflated view
			// or as the recycled view that was passed in.
			return convertView;
		}
		
	}
	/**
	 * This Handler is created while the activity is being constructed, so it is bound to the main
	 * thread and is the place where callback results reach the views. Code 0 refreshes the grid;
	 * code 100000 replaces the list with an empty one, so getCount shows the empty layout, and
	 * toasts the error tip.
	 */
	private Handler queryUserCard_handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(isActive){
				switch(msg.what){
					case 0:
						try {
							bankCardAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:
						try {
							bankCards = new ArrayList<BankCard>();
							bankCardAdapter.notifyDataSetChanged();
							String message = (String) msg.obj;
							Toast.makeText(vpayBankCardList, VpayBankManager.getInstance().getErrorTip(message), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	};
	/**
	 * On success the card list is queried again so the unbound card disappears; on failure only a
	 * toast is shown.
	 */
	private Handler dounBind_handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(isActive){
				switch(msg.what){
					case 0:
						try {
							queryUserCard(mmobile,mssoToken);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:
						try {
							String message = (String) msg.obj;
							Toast.makeText(vpayBankCardList, VpayBankManager.getInstance().getErrorTip(message), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	};
	/**
	 * Works like the unbind handler: success re-queries so the new default marker shows, and
	 * failure toasts the error tip.
	 */
	private Handler dosetDefault_handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(isActive){
				switch(msg.what){
					case 0:
						try {
							queryUserCard(mmobile,mssoToken);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 100000:
						try {
							String message = (String) msg.obj;
							Toast.makeText(vpayBankCardList, VpayBankManager.getInstance().getErrorTip(message), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	};
	/**
	 * 查询卡列表
	 * @param mmobile
	 * @param mssoToken
	 */
	private void queryUserCard(String mmobile,String mssoToken){
		VpayBankManager.getInstance().queryUserCard(vpayBankCardList,mmobile,mssoToken, new IHttpRep() { 

			@Override
			public void onError(String[] error_msg) {
				// On a failed request, error_msg[0] is treated as the code and error_msg[1] as the
				// message.
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "queryUserCard服务器返回数据:"+error_msg[0]);
				LogUtils.i("applog", "------queryUserCard,onError,"+error_msg[0]+","+error_msg[1]);
				// cards now refers to the error array itself, so the back button returns that code
				// and message.
				cards = error_msg;
				Message message = new Message();
				message.what = 100000;
				message.obj = "错误码，"+error_msg[0];
				queryUserCard_handler.sendMessage(message);
			}
			
			@Override
			public void onComplete(final String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "queryUserCard服务器返回数据:"+result);
				LogUtils.i("applog", "------queryUserCard,onComplete,"+result);
				// Any response that arrives sets cards to "200" and the raw text, even when the
				// parsed code below reports a failure.
				cards[0] = "200";
				cards[1] = result;
				// card[0] is parsed as an integer, and 0 means the list was returned; card[1] then
				// holds the list data, and otherwise the error text.
				final String[] card = VpayBankManager.getInstance().get_queryUserCard_result(vpayBankCardList,result,2);
				LogUtils.i("applog", "------queryUserCard,onComplete-2,"+Arrays.toString(card));
				if(Integer.valueOf(card[0])==0){ //卡列表查询成功
					// bankCards is assigned on the callback's thread before the message is posted,
					// so the adapter only sees the new list when the main thread handles code 0.
					bankCards = VpayBankManager.getInstance().get_queryUserCard_list(vpayBankCardList,card[1]);
					Message message = new Message();
					message.what = 0;
					queryUserCard_handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 100000;
					message.obj = card[1];
					queryUserCard_handler.sendMessage(message);
				}
			}
		});
	}
	/**
	 * 解除绑定
	 * @param mmobile
	 * @param mssoToken
	 * @param cardNoHash
	 */
	public void dounBind(String mmobile,String mssoToken,String cardNoHash){
		VpayBankManager.getInstance().unBind(vpayBankCardList,mmobile,mssoToken,cardNoHash, new IHttpRep() { 

			@Override
			public void onError(String[] error_msg) {
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "dounBind服务器返回数据:"+error_msg[0]);
				LogUtils.i("applog", "------unBind,onError,"+error_msg[0]+","+error_msg[1]);
				Message message = new Message();
				message.what = 100000;
				message.obj = "错误码，"+error_msg[0];
				dounBind_handler.sendMessage(message);
			}
			
			@Override
			public void onComplete(final String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "dounBind服务器返回数据:"+result);
				LogUtils.i("applog", "------unBind,onComplete,"+result);
				// The parsed result uses the same convention as the query: a code of 0 means
				// success, and otherwise card[1] is the error text shown in the toast.
				final String[] card = VpayBankManager.getInstance().get_unBind_result(vpayBankCardList,result,2);
				LogUtils.i("applog", "------unBind,onComplete-2,"+Arrays.toString(card));
				if(Integer.valueOf(card[0])==0){ //解除绑定成功
					Message message = new Message();
					message.what = 0;
					dounBind_handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 100000;
					message.obj = card[1];
					dounBind_handler.sendMessage(message);
				}
			}
		});
	}
	/**
	 * 设置默认卡
	 * @param mmobile
	 * @param mssoToken
	 * @param cardNoHash
	 */
	public void dosetDefault(String mmobile,String mssoToken,String cardNoHash){
		VpayBankManager.getInstance().setDefault(vpayBankCardList,mmobile,mssoToken,cardNoHash, new IHttpRep() { 

			@Override
			public void onError(String[] error_msg) {
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "setDefault服务器返回数据:"+error_msg[0]);
				LogUtils.i("applog", "------setDefault,onError,"+error_msg[0]+","+error_msg[1]);
				Message message = new Message();
				message.what = 100000;
				message.obj = "错误码，"+error_msg[0];
				dosetDefault_handler.sendMessage(message);
			}
			
			@Override
			public void onComplete(final String result) {
				VpayBankManager.getInstance().printLog(vpayBankCardList,"applog", "setDefault服务器返回数据:"+result);
				LogUtils.i("applog", "------setDefault,onComplete,"+result);
				// A code of 0 means the default changed; otherwise card[1] is passed to the
				// handler as the message.
				final String[] card = VpayBankManager.getInstance().get_setDefault_result(vpayBankCardList,result,2);
				LogUtils.i("applog", "------setDefault,onComplete-2,"+Arrays.toString(card));
				if(Integer.valueOf(card[0])==0){ //设置默认卡成功
					Message message = new Message();
					message.what = 0;
					dosetDefault_handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 100000;
					message.obj = card[1];
					dosetDefault_handler.sendMessage(message);
				}
			}
		});
	}	
	/**
	 * Any dialog that is already showing is stopped before a new one is shown, so the activity
	 * holds at most one.
	 */
	private void openCardlistDialog_1(Activity activity,CardlistDialog_1.ICardlistDialog_1 iCardlistDialog_1,BankCard bankCard){
		if(cardlistDialog_1!=null){
			cardlistDialog_1.stop();
		}
		cardlistDialog_1 = CardlistDialog_1.show(activity, true, iCardlistDialog_1,bankCard);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The query runs on every resume, so coming back from the bind-card screen reloads the
		// list.
		queryUserCard(mmobile,mssoToken);
		// isFirstRender is true only for the first resume after creation and false afterwards.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
        isFirstRender = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// isActive is cleared here, so replies still in flight are dropped by the handlers.
		isActive = false;
		VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageEnd(vpayBankCardList, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard");
		VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	}
}
