/*
 * Shows a message list built from two JSON strings in the launching Intent: "json" holds the
 * messages to show and "alljson" holds the full stored set. During onCreate, every shown message,
 * and every stored message equal to one of them, is marked read. The full set is then saved for a
 * logged-in user and re-serialized, and the list is built. A message whose new title matches the
 * THDNAME extra has its action run at once. Rows are SlideViews whose revealed control deletes a
 * message from both lists. Leaving returns the serialized full set as the result and saves it
 * again.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.android.superapp.widget.PullDownAddrView;
import com.bellelor.android.superapp.widget.SlideView;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MsgActivity extends BaseActivity {

	/**
	 * The same ListView that pullDownAddrView.getListView() returns; it is assigned in initView_1.
	 */
	private ListView mListView_1;
	private RelativeLayout msg_main_rt_2;
	private PullDownAddrView pullDownAddrView;
	private BannerListAdapter bannerListAdapter;
	/**
	 * The row that last reported slide status 2. It is shrunk when a different row reports a
	 * slide, so only one row stays swiped open.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * The full stored message set parsed from "alljson". Deletes keep it in step with userMsgs,
	 * and it is saved under the user's phone.
	 */
	private List<UserMsg> allUserMsgs;
	/**
	 * JSON text of the full set, rebuilt after marking read and after each delete; both exits
	 * return it as "newallJson".
	 */
	private String allUserMsgsJsonArray;
	MsgActivity msgActivity;
	/**
	 * Set true in onCreate before the adapter exists and false in onDestroy. getView passes it to
	 * the image loader, and the image handler drops deliveries while it is false.
	 */
	private boolean isActive = false;
	IDownloadManager downloadMgr = null;
	private IUIManager uiManager = null;
	private UserLogin userLogin;
	private boolean isFrashing = false;
	/**
	 * The last status any row's slide listener reported. Item clicks are ignored while it equals
	 * 2, meaning a row is slid open.
	 */
	int slidestatus = 1;
	private String thdname;

	private String tag = "MsgActivity";
	private String title = "";

	/**
	 * Refreshes the adapter, then tells the pull-down view which step finished: what 0 is load, 1
	 * is refresh, and 2 is more. readMsg and the delete control both post 1.
	 */
	private Handler listViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidLoad();// 报告加载数据完毕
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
	/**
	 * Receives images for rows with what 1 and a BaseImageObj carrying a bitmap and a row
	 * position. It sets the bitmap only on a row that is currently attached and whose holder
	 * position matches; otherwise the image is dropped.
	 */
	private Handler imageViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After onDestroy, late image deliveries are ignored so that views of a finished
			// screen are not touched.
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case 1:
				try {
					BaseImageObj bio = (BaseImageObj) msg.obj;
					ImageView imageView = null;
					for (int i = 0; i < pullDownAddrView.getListView()
							.getChildCount(); i++) {
						View view = pullDownAddrView.getListView()
								.getChildAt(i);
						// Tags are the MsgViewHolder objects that getView attaches to each
						// SlideView.
						if (view.getTag() != null) {
							MsgViewHolder cdvh = (MsgViewHolder) view.getTag();
							ImageView iv = cdvh.msg_item1_iv_1;
							if (cdvh.position == bio.getPosition().intValue()) {
								imageView = iv;
								break;
							}
						}
					}

					if (imageView != null && bio.getBitmap() != null) {
						imageView.setImageBitmap(((BaseImageObj) msg.obj)
								.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * The messages shown, parsed from "json". The adapter reads rows from this list, and a delete
	 * replaces it with the undeleted subset.
	 */
	List<UserMsg> userMsgs = new ArrayList<UserMsg>();
	List<UserMsg> userMsgsAll = new ArrayList<UserMsg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.msg_main);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.color_theme));
		
		// Must be set before jsonArraytoList and v2_readMsgAll, which pass it as the context.
		msgActivity = this;
		// Services are looked up by name: the download manager feeds row images and the UI manager
		// shows the busy dialog.
		downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("UI_SERVICE");

		Intent intent = getIntent();
		String json = intent.getStringExtra("json");
		String alljson = intent.getStringExtra("alljson");
		thdname = intent.getStringExtra("THDNAME");
		 
		// Parsing must run before v2_readMsgAll and initView_1, because both read these lists.
		userMsgs = jsonArraytoList(json);
		allUserMsgs = jsonArraytoList(alljson);

		uiManager.showBusyDialog(msgActivity, "数据加载中...", null);
		v2_readMsgAll(userMsgs,allUserMsgs);

		isActive = true;
		initView();
		initView_1();
		uiManager.stopBusyDialog(msgActivity);
		// Every shown message whose new title equals THDNAME is launched, so two messages with the
		// same title launch twice.
		if (thdname!=null) {
			for (int i = 0; i < userMsgs.size(); i++) {
				if(thdname.equals(userMsgs.get(i).getNewTitle()))
				thdnameLaunch(userMsgs.get(i));
			}
		}
	}

	/**
	 * Parsing is delegated to HomeManager.v2_getUserMsgs with this activity as the context.
	 */
	public List<UserMsg> jsonArraytoList(String json) {
		return HomeManager.getInstance().v2_getUserMsgs(msgActivity, json);
	}
	/**
	 * Sends back MSGTYPE as the int 0, while the back button in initView sends an empty string.
	 * Both save the full set only when a user with a non-blank phone is known.
	 */
	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		it.putExtra("newallJson", allUserMsgsJsonArray.toString());
		it.putExtra("MSGTYPE",0);
		setResult(RESULT_OK, it);
		// userLogin is assigned in v2_readMsgAll; when it is null or the phone is blank, saving is
		// skipped.
		if (userLogin != null && Utils.isStringNotBlank(userLogin.getPhone()))// 有登录用户
		{
			HomeManager.getInstance().saveUserMsgList(msgActivity,
					allUserMsgs, userLogin.getPhone());
		}
		finish();
	}

	private void initView() {
		View back = findViewById(R.id.back);
		msg_main_rt_2 = (RelativeLayout) findViewById(R.id.msg_main_rt_2);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent it = new Intent();
				it.putExtra("newallJson", allUserMsgsJsonArray.toString());
				it.putExtra("MSGTYPE","");
				setResult(RESULT_OK, it);
				if (userLogin != null
						&& Utils.isStringNotBlank(userLogin.getPhone()))// 有登录用户
				{
					HomeManager.getInstance().saveUserMsgList(msgActivity,
							allUserMsgs, userLogin.getPhone());
				}
				finish();
			}
		});
		if (userMsgs == null || userMsgs.size() == 0) {
			msg_main_rt_2.setVisibility(View.GONE);
		} else {
			msg_main_rt_2.setVisibility(View.GONE);
		}
		try {
			TextView textView= (TextView) findViewById(R.id.txttitle);
			// The title extra replaces the heading only when it is non-empty; otherwise the
			// layout's own text stays.
			title= getIntent().getStringExtra("title");
			if (StringUtils.isNotEmpty(title)) {
				textView.setText(title);
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView_1() {
		pullDownAddrView = (PullDownAddrView) findViewById(R.id.addr_listview1);
		// Both pull listeners only log and report completion at once, so a pull fetches no data.
		pullDownAddrView
				.setOnPullDownListener(new PullDownAddrView.OnPullDownListener() {
					public void onRefresh() {
						LogUtils.i("applog", "------onRefresh,");
						pullDownAddrView.notifyDidRefresh();
					}

					public void onMore() {
						LogUtils.i("applog", "------onMore,");
						pullDownAddrView.notifyDidMore();
					}
				});
		pullDownAddrView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							// position is used directly as an index into userMsgs; an out-of-range
							// index throws and is caught below.
							if (userMsgs != null
									&& userMsgs.get(position) != null) {
								// While a row is slid open, a tap does not open the message.
								if (slidestatus != 2) {
									UserMsg um = userMsgs.get(position);
									TCAgent.onEvent(
											msgActivity,
											"MessageCenter_Msg_click",
											"MessageCenter_Msg_<"
													+ um.getTitle() + ">");
									 
									if (um.isRead() == false) {
										
									}
									// The message is marked read before readMsg, so the refresh
									// readMsg posts repaints the row with the read layout.
									um.setRead(true);
									readMsg(um);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		mListView_1 = pullDownAddrView.getListView();
		pullDownAddrView.getListView().setClickable(false);
		// A transparent selector and zero divider height remove the tap highlight and the row
		// separators.
		pullDownAddrView.getListView().setSelector(new ColorDrawable(0x0));
		pullDownAddrView.getListView().setDividerHeight(0);
		bannerListAdapter = new BannerListAdapter(this);
		mListView_1.setAdapter(bannerListAdapter);
		pullDownAddrView.enableAutoFetchMore(true, 1);
	}

	/**
	 * Posts a list refresh, then dispatches the message. If an action is present and messageType
	 * is 2, the image viewer opens with action.params.url. Any other action goes to sysAction.
	 * With no action, the actionNew string is parsed twice: once for the tpaction and once for the
	 * URI JSON passed to sysSchemeAction.
	 */
	public void readMsg(UserMsg um) {
		
		Message msg = null;
		msg = listViewHandler.obtainMessage(1);
		msg.sendToTarget();
		if (um.getAction() != null) {
			if (um.getMessageType() != null && um.getMessageType() == 2) {
				String cur_url = null;
				JSONObject cur_action = um.getAction();
				try {
					cur_url = cur_action.getJSONObject("params").getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HomeManager.gotoSysImageShowActivity(msgActivity, "详情",
						cur_url);
			}
			else {
				HomeManager.getInstance().sysAction(msgActivity,
						um.getAction(),
						new ActionParam(false, "详情", 1));
			}
		} else if (um.getActionNew() != null) {
			// If actionNew is not valid JSON, the exception is printed and nothing is launched.
			try {
				HomeManager.getInstance().sysSchemeAction(
						msgActivity,
						HomeManager
						.getInstance()
						.getNewTpaction(msgActivity, new JSONObject(um.getActionNew())),
								HomeManager
								.getInstance()
								.getParseUriJson(new JSONObject(um.getActionNew()), msgActivity), false, null);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Uses the same routing as readMsg but posts no refresh and leaves the read flag unchanged.
	 */
	private void  thdnameLaunch(UserMsg um){
		if (um.getAction() != null) {
			if (um.getMessageType() != null && um.getMessageType() == 2) {
				String cur_url = null;
				JSONObject cur_action = um.getAction();
				try {
					cur_url = cur_action.getJSONObject("params").getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HomeManager.gotoSysImageShowActivity(msgActivity, "详情",
						cur_url);
			}
			else {
				HomeManager.getInstance().sysAction(msgActivity,
						um.getAction(),
						new ActionParam(false, "详情", 1));
			}
		} else if (um.getActionNew() != null) {
			try {
				HomeManager.getInstance().sysSchemeAction(
						msgActivity,
						HomeManager
						.getInstance()
						.getNewTpaction(msgActivity, new JSONObject(um.getActionNew())),
								HomeManager
								.getInstance()
								.getParseUriJson(new JSONObject(um.getActionNew()), msgActivity), false, null);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public final class BannerViewHolder {
	}

	/**
	 * Serializes the list through HomeManager.getUserMsglist and returns that result's toString.
	 */
	public String ListToJson(List<UserMsg> uml) {
		return HomeManager.getInstance().getUserMsglist(uml)
				 .toString();
	}

	/**
	 * Marks everything in uml1 read, then each uml2 entry that List.contains finds in uml1.
	 * Example: uml1 = [A] and uml2 = [A, B] leaves A read and B unchanged. It then saves uml2 for
	 * a logged-in user and caches its JSON.
	 */
	public void v2_readMsgAll(List<UserMsg> uml1,List<UserMsg> uml2) {
		if (uml1 != null) {
			for (UserMsg user : uml1) {
				user.setRead(true);
			}
		}
		for (int i = 0; i < uml2.size(); i++) {
			UserMsg user = uml2.get(i);
			if (uml1.contains(user)) {
				user.setRead(true);
			}
		}
		// userLogin is first assigned here; the exits and the delete path all depend on this call
		// having run.
		userLogin = LoginManager.getInstance().geUserLogin(msgActivity);
		if (userLogin != null
				&& Utils.isStringNotBlank(userLogin.getPhone()))// 有登录用户
		{
			HomeManager.getInstance().saveUserMsgList(msgActivity,
					uml2, userLogin.getPhone());
		}
		allUserMsgsJsonArray = ListToJson(uml2);
	}

	/**
	 * Does nothing unless a user with a non-blank phone is known. It flags the message with id mld
	 * in both lists, replaces each list with its undeleted entries, saves the full set and
	 * re-serializes it. The caller posts the refresh.
	 */
	public void V2_user_msg_delete(String mld, String authToken) {
		if (userLogin != null
				&& Utils.isStringNotBlank(userLogin.getPhone()))// 有登录用户
		{
			HomeManager.getInstance().v2_deleteUserMsg(userMsgs, mld);
			userMsgs = HomeManager.getInstance().getUnDeleteList(
					userMsgs);
			HomeManager.getInstance().v2_deleteUserMsg(
					allUserMsgs, mld);
			allUserMsgs = HomeManager.getInstance().getUnDeleteList(
					allUserMsgs);
			HomeManager.getInstance().saveUserMsgList(msgActivity,
					allUserMsgs, userLogin.getPhone());
			allUserMsgsJsonArray = ListToJson(allUserMsgs);
		}
	}
	/**
	 * Rows come from userMsgs; the count is 0 when that list is null.
	 */
	private class BannerListAdapter extends BaseAdapter {

		private Context mContext;

		public BannerListAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			if (userMsgs != null) {
				return userMsgs.size();
			}
			return 0;
		}

		/**
		 * Returns the attached row View whose holder position matches, not a UserMsg; it returns
		 * null when that row is off screen.
		 */
		public Object getItem(int position) {
			for (int i = 0; i < pullDownAddrView.getListView().getChildCount(); i++) {
				View view = pullDownAddrView.getListView().getChildAt(i);
				if (view.getTag() != null) {
					MsgViewHolder cdvh = (MsgViewHolder) view.getTag();
					if (cdvh.position == position)
						return view;
				}
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is not reused; a new SlideView and content layout are built on every
			// call.
			SlideView slideView = (SlideView) convertView;
			final MsgViewHolder holder;
			if (userMsgs != null
					&& userMsgs.get(position) != null) {

				final UserMsg userMsg = userMsgs.get(position);
				View delete = null;
				// The row layout is chosen by read state: read messages use
				// slideview_item_msg_read.
				if (userMsg.isRead()) {
					delete = LayoutInflater.from(mContext).inflate(
							R.layout.slideview_item_msg_read, null);
				} else {
					delete = LayoutInflater.from(mContext).inflate(
							R.layout.slideview_item_msg, null);
				}

				slideView = new SlideView(msgActivity);
				slideView.setContentView(delete);
				slideView.setOnSlideListener(new SlideView.OnSlideListener() {
					@Override
					public void onSlide(View view, int status) {
						// Writes the shared slide status that the item click checks.
						slidestatus = status;
						if (mLastSlideViewWithStatusOn != null
								&& mLastSlideViewWithStatusOn != view) {
							mLastSlideViewWithStatusOn.shrink();
						}
						// 2: slid open
						if (status == 2) {
							mLastSlideViewWithStatusOn = (SlideView) view;
						}
					}
				});
				// Looked up on the SlideView rather than the inflated content; its click deletes
				// this row's message.
				RelativeLayout holder_iv = (RelativeLayout) slideView
						.findViewById(R.id.holder);

				TextView msg_item1_tv_1 = (TextView) delete
						.findViewById(R.id.msg_item1_tv_1);
				TextView msg_item1_tv_2 = (TextView) delete
						.findViewById(R.id.msg_item1_tv_2);
				TextView msg_item1_tv_3 = (TextView) delete
						.findViewById(R.id.msg_item1_tv_3);
				ImageView msg_item1_iv_1 = (ImageView) delete
						.findViewById(R.id.msg_item1_iv_1);

				LinearLayout msg_main_lt_1 = (LinearLayout) delete
						.findViewById(R.id.msg_main_lt_1);
				holder = new MsgViewHolder();
				holder.holder = holder_iv;
				holder.msg_item1_tv_1 = msg_item1_tv_1;
				holder.msg_item1_tv_2 = msg_item1_tv_2;
				holder.msg_item1_tv_3 = msg_item1_tv_3;
				holder.msg_item1_iv_1 = msg_item1_iv_1;
				holder.msg_main_lt_1 = msg_main_lt_1;

				slideView.setTag(holder);
				// Each new row starts closed.
				slideView.shrink();

				// Ties the row to image deliveries and to getItem lookups.
				holder.position = position;

				holder.msg_item1_tv_1.setText(userMsg.getNewTitle());
				holder.msg_item1_tv_2.setText(userMsg.getContent());

				Bitmap bitmap = null;
				// A time of 0 hides the time field.
				if (userMsg.getTime() != 0) {
					holder.msg_item1_tv_3.setVisibility(View.VISIBLE);
					holder.msg_item1_tv_3.setText(HomeManager.getInstance()
							.v2_getMsgTime(userMsg.getTime()));
				} else {
					holder.msg_item1_tv_3.setVisibility(View.GONE);
				}
				// A non-null result is shown at once; imageViewHandler is also handed in so an
				// image that arrives later can be matched to this position.
				bitmap = CouponManager.getInstance().loadDownImage(
						msgActivity,
						downloadMgr,
						isActive,
						null,
						null,
						userMsg.getImgUrl(),
						position,
						null,
						imageViewHandler);

				if (bitmap != null) {
					holder.msg_item1_iv_1.setImageBitmap(bitmap);
				}
				holder.holder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						// With no logged-in user, the token is null and the delete changes
						// nothing, but the refresh is still posted.
						V2_user_msg_delete(userMsg.getId(),
								userLogin != null ? userLogin.getToken() : null);
						// baseAdapter内容更新操作
						Message msg = listViewHandler.obtainMessage(1);
						msg.sendToTarget();
					}
				});
			}
			return slideView;
		}
	}

	/**
	 * Stored as each row's tag; position is matched by the image handler and by getItem.
	 */
	public class MsgViewHolder {
		public LinearLayout msg_main_lt_1;
		public int position;
		public TextView msg_item1_tv_1;
		public TextView msg_item1_tv_2;
		public TextView msg_item1_tv_3;
		public ImageView msg_item1_iv_1;
		public RelativeLayout holder;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
}
