/*
 * Shows the logged-in user's messages grouped into five categories, one row per non-empty
 * category. onCreate looks up the UI and download services and wires the views, then initData
 * requests messages through HomeManager. The callback filters, merges, saves and groups the
 * messages. user_msgHandler then stops the busy dialog and toggles the empty view, and its message
 * 3 attaches the adapter. Each non-empty category contributes its first message after sorting to
 * newUserMsgTypeList, which drives the rows, and map links that message back to the category's
 * whole list. Tapping a row serialises that list to JSON and opens MsgActivity with it.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.core.activity.BaseActivity;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.android.superapp.widget.PullDownView;
import com.bellelor.android.superapp.widget.SlideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewMsgActivity extends BaseActivity {
	private boolean isActive = false;
	IDownloadManager downloadMgr = null;
	NewMsgActivity msgActivity;
	/**
	 * Undeleted subset that gets grouped. It is only reassigned when the login has a non-blank
	 * phone, so without a phone it stays empty and no rows appear.
	 */
	List<UserMsg> userMsgs = new ArrayList<UserMsg>();
	/**
	 * Full parsed list. It is replaced on each parse and saved under the user's phone after
	 * merging.
	 */
	List<UserMsg> userMsgsAll = new ArrayList<UserMsg>();
	private String tag = "NewMsgActivity";
	private UserLogin userLogin;
	private TimeComparator comparator;
	/**
	 * Five category buckets filled in onComplete, each holding messages whose title was rewritten
	 * to that category's label.
	 */
	private List<UserMsg> dindanList = new ArrayList<UserMsg>();
	private List<UserMsg> fuliList = new ArrayList<UserMsg>();
	private List<UserMsg> daoqiList = new ArrayList<UserMsg>();
	private List<UserMsg> xitongList = new ArrayList<UserMsg>();
	private List<UserMsg> fapiaoList = new ArrayList<UserMsg>();
	/**
	 * One representative message per non-empty bucket, added in the order order status, welfare,
	 * expiry, invoice, system. Row positions index this list directly.
	 */
	private List<UserMsg> newUserMsgTypeList = new ArrayList<UserMsg>();
	/**
	 * Keyed by the same UserMsg objects stored in newUserMsgTypeList, so a row's representative
	 * finds its bucket.
	 */
	private Map<UserMsg, List<UserMsg>> map = new HashMap<UserMsg, List<UserMsg>>();
	private ListView listview;
	private PullDownView pullDownAddrView;
	private BannerListAdapter bannerListAdapter;
	/**
	 * Last status reported by any SlideView; only onSlide writes it.
	 */
	private int slidestatus = 1;
	/**
	 * The row most recently slid open. Another row's slide shrinks it, so at most one stays open.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private RelativeLayout msg_main_rt_2;
	private IUIManager uiManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_msg_main);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color));
		msgActivity = this;
		comparator = new TimeComparator();
		downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		initView();
		initData();
	}
	
	/**
	 * With no stored login no request is made, the busy dialog is never shown and the list stays
	 * empty.
	 */
	public void initData(){
		userLogin = LoginManager.getInstance().geUserLogin(msgActivity);
		if(userLogin != null){
			user_msg(userLogin.getToken());
		}
	}

	/**
	 * Every message first stops the busy dialog, including message 3, so whichever arrives first
	 * closes it. Case 0 shows the empty view only when userMsgsAll is empty; 100000 toasts a
	 * network error if messages exist, otherwise it shows the empty view.
	 */
	private Handler user_msgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			uiManager.stopBusyDialog(msgActivity);
			switch (msg.what) {
			case 0:
				if (userMsgsAll != null && userMsgsAll.size() != 0) {
					msg_main_rt_2.setVisibility(View.GONE);
				}else{
					msg_main_rt_2.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				break;
			case 3:
				initView_1();
				break;
			case 100000:
				if (userMsgsAll != null && userMsgsAll.size() != 0) {
					Toast.makeText(msgActivity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				}else{
					msg_main_rt_2.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The busy dialog is posted through runOnUiThread so this method can be called from any
	 * thread.
	 */
	public void user_msg(final String token) {
		msgActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(msgActivity, "数据加载中...", null);
			}
		});
		
		HomeManager.getInstance().v2_user_msg(msgActivity, token,
				new IHttpRep() {

					@Override
					public void onComplete(String json_str) {
						String[] rq_registered = HomeManager.getInstance().getUserMsgJson(msgActivity, json_str, 2);
						// The first element of the parsed result is a status code, and 0 means
						// success. A body that does not parse, such as the null that onError
						// passes, also gives 0 with the locally saved copy, which is then merged
						// and grouped below like a server list.
						if (Integer.valueOf(rq_registered[0]) == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, rq_registered[1]);
							// An Iterator is used because removing from the list inside a for-each
							// loop would throw ConcurrentModificationException.
							Iterator<UserMsg> iterator = userMsgsAll.iterator();
							while(iterator.hasNext()){  
							        UserMsg userMsg = iterator.next();  
							        if(userMsg.isDeleted()){  
							            iterator.remove();  
							        }  
							}
							if (userMsgsAll != null) {
								Message msg = new Message();
								msg.what = 0;
								user_msgHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_msgHandler.sendMessage(msg);
							}
						}else {
							// Fallback parse with no body. If it also fails, no message 0 or
							// 100000 is sent and the dialog stays up until message 3.
							rq_registered = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0) {
								userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, rq_registered[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							}
						}
						// Only a login with a phone merges and saves. The body is parsed again, so
						// the copy includes deleted entries, combined with userMsgsAll through
						// getLastList and sorted, then saved under that phone before the undeleted
						// subset becomes userMsgs.
						if (userLogin != null && Utils.isStringNotBlank(userLogin.getPhone())) {
							if (Utils.isStringNotBlank(rq_registered[1])) {
								List<UserMsg> userMsgs_2 = HomeManager.getInstance().getUserMsgs(msgActivity, rq_registered[1]);
								List<UserMsg> userMsgs_3 = HomeManager.getInstance().getLastList(msgActivity, userMsgsAll, userMsgs_2);
								userMsgsAll = userMsgs_3;
								Collections.sort(userMsgsAll, comparator);
							}
							HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgsAll, userLogin.getPhone());
							userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgsAll);
						}
						// The first matching keyword wins, checked in a fixed order, and the title
						// is overwritten with that keyword. For example, a title containing both
						// "订单状态" and "福利活动" lands only in the order-status bucket. Anything
						// unmatched becomes a system message.
						for(int i = 0 ; i < userMsgs.size(); i++){
							UserMsg userMsg = userMsgs.get(i);
							if(userMsg.getTitle().contains("订单状态")){
								userMsg.setTitle("订单状态");
								userMsg.setTypeDrawable(R.drawable.icon_msg_dingdanzhuangtai);
								dindanList.add(userMsg);
							}else if(userMsg.getTitle().contains("福利活动")){
								userMsg.setTitle("福利活动");
								userMsg.setTypeDrawable(R.drawable.icon_msg_fuliactivity);
								fuliList.add(userMsg);
							}else if(userMsg.getTitle().contains("到期提醒")){
								userMsg.setTitle("到期提醒");
								userMsg.setTypeDrawable(R.drawable.icon_msg_daoqi);
								daoqiList.add(userMsg);
							}else if(userMsg.getTitle().contains("发票信息")){
								userMsg.setTitle("发票信息");
								userMsg.setTypeDrawable(R.drawable.icon_msg_fapiao);
								fapiaoList.add(userMsg);
							}else{
								userMsg.setTitle("系统消息");
								userMsg.setTypeDrawable(R.drawable.icon_msg_xitong);
								xitongList.add(userMsg);
							}
						}
						// After sorting, get(0) of each bucket is the message used as its row and
						// as its map key.
						Collections.sort(dindanList, comparator);
						Collections.sort(fuliList, comparator);
						Collections.sort(daoqiList, comparator);
						Collections.sort(fapiaoList, comparator);
						Collections.sort(xitongList, comparator);
						if(!dindanList.isEmpty() && dindanList.get(0) != null){
							newUserMsgTypeList.add(dindanList.get(0));
							map.put(dindanList.get(0), dindanList);
						}
						if(!fuliList.isEmpty() && fuliList.get(0) != null){
							newUserMsgTypeList.add(fuliList.get(0));
							map.put(fuliList.get(0), fuliList);
						}
						if(!daoqiList.isEmpty() && daoqiList.get(0) != null){
							newUserMsgTypeList.add(daoqiList.get(0));
							map.put(daoqiList.get(0), daoqiList);
						}
						if(!fapiaoList.isEmpty() && fapiaoList.get(0) != null){
							newUserMsgTypeList.add(fapiaoList.get(0));
							map.put(fapiaoList.get(0), fapiaoList);
						}
						if(!xitongList.isEmpty() && xitongList.get(0) != null){
							newUserMsgTypeList.add(xitongList.get(0));
							map.put(xitongList.get(0), xitongList);
						}
						// Sent only after every bucket and the map are complete, so the adapter
						// built by message 3 sees full data.
						user_msgHandler.sendEmptyMessage(3);
					}

					@Override
					public void onError(String[] e) {
						// Reports success or failure from the fallback parse before grouping runs,
						// so the empty view reflects what that fallback found.
						String[] rq_registered = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, rq_registered[1]);
							if (userMsgsAll != null) {
								Message msg = new Message();
								msg.what = 0;
								user_msgHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_msgHandler.sendMessage(msg);
							}
						}
						// The saved copy is grouped as onComplete groups it, and message 3 attaches the list.
						onComplete(null);
					}
				});
	}

	/**
	 * Each call builds a fresh adapter over newUserMsgTypeList and replaces the row click
	 * listener.
	 */
	private void initView_1(){
		bannerListAdapter = new BannerListAdapter(msgActivity);
		listview.setAdapter(bannerListAdapter);
		pullDownAddrView.enableAutoFetchMore(true, 1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The row position maps straight into newUserMsgTypeList, and map returns the full
				// bucket behind that row.
				UserMsg userMsg = newUserMsgTypeList.get(position);
				List<UserMsg> list = map.get(userMsg);
				
				JSONArray jsonArray = new JSONArray();
				try{
					// Every message in the bucket becomes one JSON object; the action is stored
					// under the key "tpaction". A JSONException ends the loop, and the partial
					// array built so far is still sent.
					for(int i = 0 ; i < list.size() ; i++){
						UserMsg userMsg_2 = list.get(i);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("typeDrawable", userMsg_2.getTypeDrawable());
						jsonObject.put("content", userMsg_2.getContent());
						jsonObject.put("id", userMsg_2.getId());
						jsonObject.put("imgUrl", userMsg_2.getImgUrl());
						jsonObject.put("messageType", userMsg_2.getMessageType());
						jsonObject.put("time", userMsg_2.getTime());
						jsonObject.put("title", userMsg_2.getTitle());
						jsonObject.put("tpaction", userMsg_2.getAction());
						jsonArray.put(jsonObject);
					}
				}catch(Exception e){
					e.toString();
				}
				Intent intent = new Intent(NewMsgActivity.this, MsgActivity.class);
				intent.putExtra("json", jsonArray.toString());
				startActivity(intent);
			}
		});

	}
	
	/**
	 * Pull-to-refresh and load-more only report completion straight back to the view; neither
	 * reloads data.
	 */
	private void initView(){
		View common_iv_back = this.findViewById(R.id.common_iv_back);
		msg_main_rt_2 = (RelativeLayout) findViewById(R.id.msg_main_rt_2);
		pullDownAddrView = (PullDownView) findViewById(R.id.pull_down_view);
		pullDownAddrView.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				 pullDownAddrView.notifyDidRefresh();
			}

			@Override
			public void onMore() {
				pullDownAddrView.notifyDidMore();
			}

		});
		listview = pullDownAddrView.getListView();
		listview.setClickable(false);
		// ColorDrawable(0) is fully transparent, so pressed rows show no selector highlight.
		listview.setSelector(new ColorDrawable(0));
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	private class BannerListAdapter extends BaseAdapter {
		private Context mContext;

		public BannerListAdapter(Context ctx) {
			mContext = ctx;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SlideView slideView = (SlideView) convertView;
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_syxi, null);
			slideView = new SlideView(msgActivity);
			slideView.setContentView(view);
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {
					// When a different row starts sliding, the previously opened row is shrunk
					// before the new one is recorded.
					slidestatus = status;
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// status 2: the item has been slid open
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}

			});
			RelativeLayout holder = (RelativeLayout) slideView
					.findViewById(R.id.holder);
			TextView msg_title_tv = (TextView) view
					.findViewById(R.id.msg_title_tv);
			TextView msg_content_tv = (TextView) view
					.findViewById(R.id.msg_content_tv);
			TextView msg_time_tv = (TextView) view
					.findViewById(R.id.msg_time_tv);
			ImageView msg_type_iv = (ImageView) view
					.findViewById(R.id.msg_type_iv);
			TextView msg_num_tv = (TextView) view
					.findViewById(R.id.msg_num_tv);
			MsgViewHolder addressViewHolder = new MsgViewHolder();
			addressViewHolder.holder = holder;
			addressViewHolder.msg_title_tv = msg_title_tv;
			addressViewHolder.msg_content_tv = msg_content_tv;
			addressViewHolder.msg_time_tv = msg_time_tv;
			addressViewHolder.msg_type_iv = msg_type_iv;
			addressViewHolder.msg_num_tv = msg_num_tv;
			addressViewHolder.position = position;

			slideView.setTag(addressViewHolder);
			// Every new row starts closed.
			slideView.shrink();
			if(newUserMsgTypeList != null && newUserMsgTypeList.get(position) != null){
				UserMsg userMsg = newUserMsgTypeList.get(position);
				addressViewHolder.msg_title_tv.setText(userMsg.getTitle());
				addressViewHolder.msg_content_tv.setText(userMsg.getContent());
				addressViewHolder.msg_time_tv.setText(HomeManager.getInstance().v2_getMsgTime(userMsg.getTime()));
				addressViewHolder.msg_type_iv.setImageResource(userMsg.getTypeDrawable());
				// The badge shows the bucket size, for example "3" for three order-status
				// messages. Only non-empty buckets are keyed, so the badge is normally visible.
				List<UserMsg> list = map.get(userMsg);
				if(list != null){
					if(list.size() != 0){
						addressViewHolder.msg_num_tv.setVisibility(View.VISIBLE);
						addressViewHolder.msg_num_tv.setText(""+list.size());
					}else{
						addressViewHolder.msg_num_tv.setVisibility(View.GONE);
					}
				}
			}

			// A tap on the row body sends message 1, which redraws the list and ends any refresh
			// in progress.
			addressViewHolder.holder
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg_2 = listViewHandler
									.obtainMessage(1);
							msg_2.sendToTarget();
						}
					});

			return slideView;
		}

		@Override
		public int getCount() {
			// One row per entry in newUserMsgTypeList.
			return newUserMsgTypeList != null ? newUserMsgTypeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return newUserMsgTypeList != null && newUserMsgTypeList.get(position) != null ? newUserMsgTypeList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Each case redraws the adapter, then tells the pull view which operation finished: 0 load, 1
	 * refresh, 2 more. Only message 1 is sent in this class.
	 */
	private Handler listViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidLoad();
				break;
			case 1:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidRefresh();
				break;
			case 2:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidMore();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Used for every sort in onComplete, both for the merged list and for each category bucket.
	 */
	public class TimeComparator implements Comparator<UserMsg> {

		public int compare(UserMsg order1, UserMsg order2) {
			// Sorts ascending by time, so index 0 of each list is its oldest message. Equal times
			// return 0, so ties keep their order.
			return Long.compare(order1.getTime(), order2.getTime());
		}
	}

	/**
	 * Stored as the tag of each SlideView. position records the row index it was built for.
	 */
	public class MsgViewHolder {
		RelativeLayout holder;
		public TextView msg_title_tv;
		public TextView msg_content_tv;
		public TextView msg_time_tv;
		public TextView msg_num_tv;
		public ImageView msg_type_iv;
		public int position;
	}
	
}
