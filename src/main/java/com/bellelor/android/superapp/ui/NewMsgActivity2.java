package com.bellelor.android.superapp.ui;

import android.app.Activity;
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

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.SPUtils;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.android.superapp.widget.PullDownAddrView;
import com.bellelor.android.superapp.widget.SlideView;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewMsgActivity2 extends BaseActivity {
	private String msgType;
	private String thdname;
	private String userMsgsJson;
	private RelativeLayout msg_main_rt_2;
	private UserLogin userLogin;
	NewMsgActivity2 msgActivity;
	private IUIManager uiManager;
	private TimeComparator comparator;
	private boolean isActive = false;
	IDownloadManager downloadMgr = null;
	private PullDownAddrView pullDownAddrView;// 新的item列表
	private SlideView mLastSlideViewWithStatusOn;
	private ListView mListView_1;
	private boolean isFrashing = false;
	private BannerListAdapter bannerListAdapter;
	int slidestatus = 1;
	int slidestatusoff = 0;
	private String tag = "NewMsgActivity";

	private List<UserMsg> dindanList = new ArrayList<UserMsg>();
	private List<UserMsg> fuliList = new ArrayList<UserMsg>();
	private List<UserMsg> daoqiList = new ArrayList<UserMsg>();
	private List<UserMsg> xitongList = new ArrayList<UserMsg>();
	private List<UserMsg> fapiaoList = new ArrayList<UserMsg>();

	private List<UserMsg> newUserMsgTypeList = new ArrayList<UserMsg>();
	private Map<String, List<UserMsg>> map = new HashMap<String, List<UserMsg>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmsg2);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.title_bg));
		msgActivity = this;
		comparator = new TimeComparator();
		Intent intent = this.getIntent();
		msgType = intent.getStringExtra("MSGTYPE");
		thdname = intent.getStringExtra("THDNAME");
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		isActive = true;
		initView();
		initData();

	}

	/**
	 * Code 0 ends a load, 1 a refresh and 2 a "more" fetch. Each first refreshes the adapter.
	 */
	private Handler listViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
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
		}
	};

	//open the message list of the requested type
		private void getThdLaunch() {
			if (msgType== null) {
				return;
			}
			if (msgType.equals("FPXX")) {
				goToMsgActivity(3);
			}
			if (msgType.equals("FLHD")) {
				goToMsgActivity(1);
			}
			if (msgType.equals("DQTX")) {
				goToMsgActivity(2);
			}
			if (msgType.equals("DDDT")) {
				goToMsgActivity(0);
			}
			if (msgType.equals("XTXX")) {
				goToMsgActivity(4);
			}
		}

	private void initView() {
		View view = findViewById(R.id.img_back);
		msg_main_rt_2 = (RelativeLayout) findViewById(R.id.msg_main_rt_2);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(msgActivity, "A_MessageCenter_Back", "MessageCenter_Back");
				Intent intent = new Intent();
				intent.putExtra("MSGOPENTABBAR", "MSGOPENTABBAR");
				NewMsgActivity2.this.setResult(Activity.RESULT_OK, intent);
				NewMsgActivity2.this.finish();
			}
		});
	}

	/**
	 * Back returns RESULT_OK with "MSGOPENTABBAR", the same as the title bar back button.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MSGOPENTABBAR", "MSGOPENTABBAR");
		NewMsgActivity2.this.setResult(Activity.RESULT_OK, intent);
		NewMsgActivity2.this.finish();
	}

	public void initData() {

		userLogin = LoginManager.getInstance().geUserLogin(msgActivity);
		if (userLogin != null) {
			user_msg(userLogin.getToken());

		}
	}

	private void initView_1() {

		pullDownAddrView = (PullDownAddrView) findViewById(R.id.pulldownaddrview);
		pullDownAddrView.setOnPullDownListener(new PullDownAddrView.OnPullDownListener()
		{
			public void onRefresh() {
				pullDownAddrView.notifyDidRefresh();
			}

			public void onMore() {
				pullDownAddrView.notifyDidMore();
			}
		});
		pullDownAddrView.getListView().setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Status 2 means a row is slid open. While that is so, a tap does not open the
				// message list.
				if (slidestatus != 2) {
					UserMsg userMsg = newUserMsgTypeList.get(position);
					TCAgent.onEvent(msgActivity, "A_MessageCeneter_MsgType_click", "MessageCeneter_MsgType_<" + userMsg.getTitle() + ">");
					List<UserMsg> TypeList = map.get(userMsg.getId());
					String json = ListToJson(TypeList);
					TCAgent.onEvent(msgActivity, "A_MessageCenter_MsgList_load", "MessageCenter_MsgList_<" + userMsg.getTitle() + ">");
					Intent intent = new Intent(NewMsgActivity2.this, MsgActivity.class);
					// MsgActivity receives the category list as "json" and, when available, every
					// message as "alljson". Its result is handled in onActivityResult under
					// request code 1.
					intent.putExtra("json", json.toString());
					intent.putExtra("title", StringUtils.isNotEmpty(userMsg.getType()) ? userMsg.getType() : "");
					if (userMsgsJson != null) {
						intent.putExtra("alljson", userMsgsJson.toString());
					}
					startActivityForResult(intent, 1);
				}
			}
		});
		mListView_1 = pullDownAddrView.getListView();
		pullDownAddrView.getListView().setClickable(false);
		pullDownAddrView.getListView().setDividerHeight(0);
		pullDownAddrView.getListView().setSelector(new ColorDrawable(0));
		bannerListAdapter = new BannerListAdapter(this);
		mListView_1.setAdapter(bannerListAdapter);
		// The adapter is created only after the data has been grouped. The empty-state view is
		// shown when no category rows exist.
		pullDownAddrView.enableAutoFetchMore(true, 1);
		//是否显示空页面
		if (newUserMsgTypeList != null && newUserMsgTypeList.size() != 0) {
			msg_main_rt_2.setVisibility(View.GONE);
		} else {
			msg_main_rt_2.setVisibility(View.VISIBLE);
		}

	}

	private void goToMsgActivity(int position) {
		UserMsg userMsg = newUserMsgTypeList.get(position);
		TCAgent.onEvent(msgActivity, "A_MessageCeneter_MsgType_click", "MessageCeneter_MsgType_<" + userMsg.getTitle() + ">");
		List<UserMsg> TypeList = map.get(userMsg.getId());
		String json = ListToJson(TypeList);
		TCAgent.onEvent(msgActivity, "A_MessageCenter_MsgList_load", "MessageCenter_MsgList_<" + userMsg.getTitle() + ">");
		Intent intent = new Intent(NewMsgActivity2.this, MsgActivity.class);
		intent.putExtra("json", json.toString());
		intent.putExtra("title", StringUtils.isNotEmpty(userMsg.getType()) ? userMsg.getType() : "");
		intent.putExtra("THDNAME", thdname);
		if (userMsgsJson != null) {
			intent.putExtra("alljson", userMsgsJson.toString());
		}
		startActivityForResult(intent, 1);
	}

	public String ListToJson(List<UserMsg> userMsgs){
		String userMsgJson = HomeManager.getInstance().getUserMsglist(userMsgs).toString();
		return userMsgJson;
	}

	//delete
	public void V3_user_msg_delete(int position, String token) {
		if (userLogin != null && Utils.isStringNotBlank(userLogin.getPhone())) {
			UserMsg userMsg = newUserMsgTypeList.get(position);
			userMsg.setDeleted(true);
			List<UserMsg> TypeList = map.get(userMsg.getId());
			if (TypeList != null && dindanList.containsAll(TypeList)) {
				SPUtils.put(msgActivity, "DINDAN", false);
			} else if (TypeList == null) {
				SPUtils.put(msgActivity, "DINDAN", false);
			}
			if (TypeList != null && daoqiList.containsAll(TypeList)) {
				SPUtils.put(msgActivity, "DAOQI", false);
			} else if (TypeList == null) {
				SPUtils.put(msgActivity, "DAOQI", false);
			}
			if (TypeList != null && xitongList.containsAll(TypeList)) {
				SPUtils.put(msgActivity, "XITONG", false);
			} else if (TypeList == null) {
				SPUtils.put(msgActivity, "XITONG", false);
			}
			if (TypeList != null && fapiaoList.containsAll(TypeList)) {
				SPUtils.put(msgActivity, "FAPIAO", false);
			} else if (TypeList == null) {
				SPUtils.put(msgActivity, "FAPIAO", false);
			}
			if (TypeList != null && fuliList.containsAll(TypeList)) {
				SPUtils.put(msgActivity, "FULI", false);
			} else if (TypeList == null) {
				SPUtils.put(msgActivity, "FULI", false);
			}
			// Deleting uses the whole category list for the row, not just its head message. The
			// remaining undeleted messages are then saved under the user's phone.
			if (TypeList != null) {
				if (TypeList.size() != 0) {
					HomeManager.getInstance().v2_deleteUserMsg(userMsgs, TypeList);
				}
			}
			userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgs);
			HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgs, userLogin.getPhone());
		}
	}

	List<UserMsg> userMsgs = new ArrayList<UserMsg>();
	List<UserMsg> userMsgsAll = new ArrayList<UserMsg>();
	/**
	 * Shows the busy dialog on the UI thread, then loads messages from the server. It falls back
	 * to the local cache when the server code is nonzero or the request fails.
	 */
	public void user_msg(final String token) {
		msgActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(msgActivity, "数据加载中...", null);
			}
		});
			HomeManager.getInstance().v2_user_msg(msgActivity, token, new IHttpRep() {
				@Override
				public void onComplete(String json) {
					LogUtils.i("applog", "user_msg------onComplete," + json);
					String[] codeMsg = HomeManager.getInstance().getUserMsgJson(msgActivity, json, 2);
					LogUtils.i("applog", "user_msg------onComplete,2," + codeMsg[1]);
					// codeMsg[0] holds the result code and codeMsg[1] the message JSON. Messages
					// already flagged deleted are dropped before any merging.
					if (Integer.valueOf(codeMsg[0]) == 0) { //success come from the server
						//get new userMsgs
						userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, codeMsg[1]);
						Iterator<UserMsg> iterator = userMsgsAll.iterator();
						while (iterator.hasNext()) {
							UserMsg msg = iterator.next();
							if (msg.isDeleted()) {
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
					} else { //get local data
						String[] v2CacheUserMsgs = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
						if (Integer.valueOf(v2CacheUserMsgs[0]) == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, v2CacheUserMsgs[1]);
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
					// 处理登陆情况下读取缓存
					String[] device = HomeManager.getInstance().getUserMsgJsonByPhone(msgActivity, userLogin.getPhone());
					if (userLogin != null && Utils.isStringNotBlank(userLogin.getPhone())) {
						LogUtils.i("applog", "------rq_registered2[1]," + device[1]);
						//If there is a local cache, merge it with the loaded messages
						if (Utils.isStringNotBlank(device[1])) {
							List<UserMsg> userMsgsJava = HomeManager.getInstance().getUserMsgs(msgActivity, device[1]);
							userMsgsAll = HomeManager.getInstance().getLastList(msgActivity, userMsgsAll, userMsgsJava);
							Collections.sort(userMsgsAll, comparator);
						}
						HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgsAll, userLogin.getPhone());   //Save the data into local file storage
						userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgsAll);
					}
					// When there is no logged-in phone, userMsgs keeps its previous contents.
					handelUserMsgs(userMsgs);
					}
				@Override
				public void onError(String[] error) {
					LogUtils.i("applog", "user_msg------onError," + error[1]);
					String[] v2CacheUserMsgs = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
					if (Integer.valueOf(v2CacheUserMsgs[0]) == 0) {
						userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, v2CacheUserMsgs[1]);
						if (userMsgsAll != null) {
							// The list kept under the phone, with its read marks, is merged in
							// as onComplete does, so showing the cache does not overwrite it.
							String[] device = HomeManager.getInstance().getUserMsgJsonByPhone(msgActivity, userLogin.getPhone());
							if (Utils.isStringNotBlank(device[1])) {
								userMsgsAll = HomeManager.getInstance().getLastList(msgActivity, userMsgsAll, HomeManager.getInstance().getUserMsgs(msgActivity, device[1]));
								Collections.sort(userMsgsAll, comparator);
							}
							userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgsAll);
							Message msg = new Message();
							msg.what = 0;
							user_msgHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							user_msgHandler.sendMessage(msg);
						}
					}
					handelUserMsgs(userMsgs);
				}
			});
	}

	/**
	 * Only message 3, sent at the end of handelUserMsgs, opens the requested type and builds the
	 * list. Codes 0 and 100000 only reset isFrashing.
	 */
	private Handler user_msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isFrashing = false;
			// getThdLaunch runs before initView_1, so the requested type opens as soon as the
			// grouped list is ready.
			if (msg.what == 3) {
				getThdLaunch();
				initView_1();
			}
		}
	};

	/**
	 * Rebuilds the category rows from scratch. Every list and the map are cleared first, so
	 * calling this again, for example from onActivityResult, does not duplicate rows.
	 */
	private void handelUserMsgs(List<UserMsg> userMsgs) {

		try {
			dindanList.clear();
			fuliList.clear();
			daoqiList.clear();
			fapiaoList.clear();
			xitongList.clear();
			newUserMsgTypeList.clear();
			map.clear();
			//Divided items
			for (int i = 0; i < userMsgs.size(); i++) {
				UserMsg umsg = userMsgs.get(i);
				LogUtils.i("applog", "------handelUserMsgs," + umsg.toString());
				if (umsg.getTitle().contains("订单动态")) {
					umsg.setType("订单动态");
					umsg.setNewTitle(subString(umsg.getTitle()));
					umsg.setTypeDrawable(R.drawable.msgicon1);
					dindanList.add(umsg);
					continue;
				}

				if (umsg.getTitle().contains("福利活动")) {
					umsg.setType("福利活动");
					umsg.setNewTitle(subString(umsg.getTitle()));
					umsg.setTypeDrawable(R.drawable.msgicon2);
					fuliList.add(umsg);
					continue;
				}

				if (umsg.getTitle().contains("到期提醒")) {
					umsg.setType("到期提醒");
					umsg.setNewTitle(subString(umsg.getTitle()));
					umsg.setTypeDrawable(R.drawable.msgicon3);
					daoqiList.add(umsg);
					continue;
				}
				if (umsg.getTitle().contains("发票信息")) {
					umsg.setType("发票信息");
					umsg.setNewTitle(subString(umsg.getTitle()));
					umsg.setTypeDrawable(R.drawable.msgicon4);
					fapiaoList.add(umsg);
					continue;
				}
				umsg.setType("系统消息");
				umsg.setNewTitle(subString(umsg.getTitle()));
				umsg.setTypeDrawable(R.drawable.msgicon5);
				xitongList.add(umsg);

			}
			//Order by time
			Collections.sort(dindanList, comparator);
			Collections.sort(fuliList, comparator);
			Collections.sort(daoqiList, comparator);
			Collections.sort(xitongList, comparator);
			Collections.sort(fapiaoList, comparator);
			//Start rendering data
			userMsgsJson = ListToJson(userMsgs);
			userLogin = LoginManager.getInstance().geUserLogin(msgActivity);
			//save data under the login phone
			HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgs, userLogin.getPhone());
			// The map is keyed by the id of the category's newest message, so a row's id leads to
			// its whole category list.
			if (dindanList.size() != 0 && dindanList.get(0) != null) {
				newUserMsgTypeList.add(dindanList.get(0));
				map.put(dindanList.get(0).getId(), dindanList);
			} else {
				// An empty category gets a placeholder row only while its stored flag is false.
				// The placeholder has time 0 and no id, so it has no entry in the map.
				Boolean DINDANstatus = (Boolean)SPUtils.get(msgActivity,"DINDAN", false);
				if (!DINDANstatus) {
					UserMsg e = new UserMsg();
					e.setType("订单动态");
					e.setTypeDrawable(R.drawable.msgicon1);
					e.setContent("暂时还没有消息");
					e.setTime(0L);
					newUserMsgTypeList.add(e);
				}
			}
			if (fuliList.size() != 0 && fuliList.get(0) != null) {
				newUserMsgTypeList.add(fuliList.get(0));
				map.put(fuliList.get(0).getId(), fuliList);
			} else {
				Boolean FULIstatus = (Boolean)SPUtils.get(msgActivity,"FULI", false);
				if (!FULIstatus) {
					UserMsg e = new UserMsg();
					e.setType("福利活动");
					e.setTypeDrawable(R.drawable.msgicon2);
					e.setContent("暂时还没有消息");
					e.setTime(0L);
					newUserMsgTypeList.add(e);
				}
			}
			if (daoqiList.size() != 0 && daoqiList.get(0) != null) {
				newUserMsgTypeList.add(daoqiList.get(0));
				map.put(daoqiList.get(0).getId(), daoqiList);
			} else {
				Boolean DAOQIstatus = (Boolean)SPUtils.get(msgActivity,"DAOQI", false);
				if (!DAOQIstatus) {
					UserMsg e = new UserMsg();
					e.setType("到期提醒");
					e.setTypeDrawable(R.drawable.msgicon3);
					e.setContent("暂时还没有消息");
					e.setTime(0L);
					newUserMsgTypeList.add(e);
				}
			}
			if (fapiaoList.size() != 0 && fapiaoList.get(0) != null) {
				newUserMsgTypeList.add(fapiaoList.get(0));
				map.put(fapiaoList.get(0).getId(), fapiaoList);
			} else {
				Boolean FAPIAOstatus = (Boolean)SPUtils.get(msgActivity,"FAPIAO", false);
				if (!FAPIAOstatus) {
					UserMsg e = new UserMsg();
					e.setType("发票信息");
					e.setTypeDrawable(R.drawable.msgicon4);
					e.setContent("暂时还没有消息");
					e.setTime(0L);
					newUserMsgTypeList.add(e);
				}
			}
			if (xitongList.size() != 0 && xitongList.get(0) != null) {
				newUserMsgTypeList.add(xitongList.get(0));
				map.put(xitongList.get(0).getId(), xitongList);
			} else {
				Boolean XITONGstatus = (Boolean)SPUtils.get(msgActivity,"XITONG", false);
				if (!XITONGstatus) {
					UserMsg e = new UserMsg();
					e.setType("系统消息");
					e.setTypeDrawable(R.drawable.msgicon5);
					e.setContent("暂时还没有消息");
					e.setTime(0L);
					newUserMsgTypeList.add(e);
				}
			}
			user_msgHandler.sendEmptyMessage(3);
			uiManager.stopBusyDialog(msgActivity);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Drops everything up to and including the first "]". For example, "[A]B" has "]" at index 2,
	 * so x is 3 and the result is "B". Without a "]", the title is returned unchanged.
	 */
	private String subString(String title){
		int x= title.indexOf("]")+1;
		if (title.contains("]")) {
			title= title.substring(x);
		}
		return title;
	}



	public List<UserMsg> jsonArraytoList(String userjson) {
		List<UserMsg> userMsgs = HomeManager.getInstance().v2_getUserMsgs(msgActivity, userjson);
		return userMsgs;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Tells listeners through the "ACTION_MSG_CLOSE" broadcast that this screen has closed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		sendBroadcast(new Intent("ACTION_MSG_CLOSE"));// 发送关闭广播
	}

	/**
	 * The child returns the updated full message JSON and the type to open. Both are applied by
	 * regrouping through handelUserMsgs, which also reopens that type.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String newAllJson = data.getExtras().getString("newallJson");
			msgType = data.getExtras().getString("MSGTYPE");
			userMsgs = jsonArraytoList(newAllJson);
			handelUserMsgs(userMsgs);
		}
	}

	/**
	 * Orders newest first: with lhs time 200 and rhs time 100, x is 100, so lhs comes before rhs.
	 * Equal times give 0, so equal items keep their relative order in Collections.sort.
	 */
	public class TimeComparator implements Comparator<UserMsg> {
		@Override
		public int compare(UserMsg lhs, UserMsg rhs) {
			long x = lhs.getTime() - rhs.getTime();
			if (x > 0) {
				return -1;
			}
			if (x == 0) {
				return 0;
			}
			return 1;
		}
	}


	public final class BannerViewHolder{

	}

	public class MsgViewHolder {
		public TextView msg_title_tv;
		public TextView msg_content_tv;
		public TextView msg_time_tv;
		public TextView msg_num_tv;
		public ImageView msg_type_iv;
		public int position;
		RelativeLayout holder;
	}

	private class BannerListAdapter extends BaseAdapter {
		private Context mContext;

		public BannerListAdapter(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			return newUserMsgTypeList != null ? newUserMsgTypeList.size() : 0;

		}

		/**
		 * Returns the visible row view whose holder position matches, not the data item. It
		 * returns null when that row is off screen.
		 */
		@Override
		public Object getItem(int position) {
			for (int i = 0, c = pullDownAddrView.getListView().getChildCount(); i < c; i++) {
				View v = pullDownAddrView.getListView().getChildAt(i);
				if (null != v && null != v.getTag()) {
					MsgViewHolder tag = (MsgViewHolder)v.getTag();
					if (null != tag && tag.position == position) {
						return v;
					}
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new SlideView is inflated on every call and convertView is not reused. shrink() makes
		 * each row start closed.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SlideView slideView = (SlideView)convertView;
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_newmsg_pulldown2, null);
			slideView = new SlideView(msgActivity);
			slideView.setContentView(inflate);
			// Only one row stays open. Sliding a different row closes the one open before, and
			// status 2 records the newly opened row.
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					slidestatus = status;
					//点击收起上一个单元格
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}
			});

			RelativeLayout holder = (RelativeLayout)slideView.findViewById(R.id.holder);
			TextView msg_title_tv = (TextView)inflate.findViewById(R.id.msg_title_tv);
			TextView msg_content_tv = (TextView)inflate.findViewById(R.id.msg_content_tv);
			TextView msg_time_tv = (TextView)inflate.findViewById(R.id.msg_time_tv);
			ImageView msg_type_iv = (ImageView)inflate.findViewById(R.id.msg_type_iv);
			TextView msg_num_tv = (TextView)inflate.findViewById(R.id.msg_num_tv);
			MsgViewHolder msgViewHolder = new MsgViewHolder();
			msgViewHolder.holder = holder;
			msgViewHolder.msg_title_tv = msg_title_tv;
			msgViewHolder.msg_content_tv = msg_content_tv;
			msgViewHolder.msg_time_tv = msg_time_tv;
			msgViewHolder.msg_type_iv = msg_type_iv;
			msgViewHolder.msg_num_tv = msg_num_tv;
			slideView.setTag(msgViewHolder);
			slideView.shrink();
			msgViewHolder.position = position;
			if (newUserMsgTypeList != null) {
				if (newUserMsgTypeList.get(position) != null) {
					UserMsg itemData = newUserMsgTypeList.get(position);
					msgViewHolder.msg_title_tv.setText(itemData.getType());
					// A time of 0 marks a placeholder, which hides the time label.
					if (itemData.getTime() != 0) {
						msgViewHolder.msg_time_tv.setVisibility(View.VISIBLE);
						String s = HomeManager.getInstance().v2_getMsgTime(itemData.getTime());
						msgViewHolder.msg_time_tv.setText(s);
					} else {
						msgViewHolder.msg_time_tv.setVisibility(View.GONE);
					}
					if (itemData.isRead()) {
						msgViewHolder.msg_content_tv.setText(itemData.getNewTitle());
					} else {
						msgViewHolder.msg_content_tv.setText(itemData.getNewTitle());
					}
					// The placeholder text overrides the title, both for placeholder rows and for
					// rows cleared by delete.
					if ("暂时还没有消息".equals(itemData.getContent())) {
						msgViewHolder.msg_content_tv.setText("暂时还没有消息");
					}
					msgViewHolder.msg_type_iv.setImageResource(itemData.getTypeDrawable());
					// Placeholder rows have no map entry, so the unread count is asked for with a
					// null list.
					List<UserMsg> TypeList = map.get(itemData.getId());
					int unReadNum = HomeManager.getInstance().getUserMsgUnReadCount(TypeList);
					if (unReadNum != 0) {
						msgViewHolder.msg_num_tv.setVisibility(View.VISIBLE);
						msgViewHolder.msg_num_tv.setText(unReadNum + "");
					} else {
						msgViewHolder.msg_num_tv.setVisibility(View.GONE);
					}
				}
			}
			//Delete the single datas
			msgViewHolder.holder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					V3_user_msg_delete(position, userLogin.getToken());
					UserMsg itemData = newUserMsgTypeList.get(position);
					itemData.setContent("暂时还没有消息");
					userMsgsJson = ListToJson(userMsgs);
					listViewHandler.obtainMessage(1).sendToTarget();
				}
			});

			if (newUserMsgTypeList != null && newUserMsgTypeList.size() != 0) {
				msg_main_rt_2.setVisibility(View.GONE);
			} else {
				msg_main_rt_2.setVisibility(View.VISIBLE);
			}
			return slideView;
		}

	}
}
