package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jpush.phonegap.JPushPlugin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.android.superapp.utils.SPUtils;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {

	private Home home;

	private LinearLayout flGalleryContainer;

	private long currentMillis;
	private long currentMillis2;
	private ImageView home_view_me_iv_portrait, home_view_me_iv_pendant;
	private TextView home_view_me_tv_balance, home_view_me_tv_cradNum, home_view_me_tv_city;
	TextView home_view_me_tv_username, home_view_me_tv_kgold;

	RelativeLayout home_view_me_unlogin_rel, home_view_me_logined_rel;
	TextView home_view_me_tv_1_kgold, home_view_me_tv_1_balance, home_view_me_tv_1_cradNum;
	TextView homev2_view_me_tv_4;

	private static UserLogin userLogin;

	BroadcastReceiver mCommandReceiver;
	TextView home_view_me_bt_mail;

	String type;
	String name;
	String secname;
	String thdname;
	String url;
	NewHomeActivity2 homeActivity;
	String nearShop;
	String pageiconsph_action;
	private IUIManager uiManager;
	private List<NewBanner> guanggaoList;

	// 首页初始化广播
	public void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_USER_LOGIN");// 用户登录
		filter.addAction("ACTION_CITY_SELECT");// 切换城市
		filter.addAction("ACTION_USER_REGIST");// 用户注册
		filter.addAction("ACTION_HOME_BACK");// 退到首页
		filter.addAction("ACTION_CONTAINER_CLOSE");
		filter.addAction("ACTION_JPUSH_MSG");// 点击极光信息
		filter.addAction("ACTION_MSG_CLOSE");
		filter.addAction("ACTION_RESTART");// 重启
		filter.addAction("ACTION_showBusyDialog");
		filter.addAction("ACTION_showBusy");// 一般加载动画
		filter.addAction("ACTION_hideBusy");// 取消一般加载动画
		filter.addAction("ACTION_APPMODULE_COMPLETE");// appModule
		filter.addAction("ACTION_DOWN_GIFT_DONE");
		filter.addAction("ACTION_RN_DOWNCOMPLETE");
		filter.addAction("ACTION_H5_JUMPURI");
		filter.addAction("ACTION_RNWEBVIEW_JUMPURI");
		filter.addAction("ACTION_SPLASH_END");
		filter.addAction("ACTION_HOME_SECONDFLOW");
		mCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					refreshUser();
					thdLaunch();
					if (secname != null && !secname.equals("新品")) {
						if (secname.equals("广告")) {
							for (int i = 0; i < guanggaoList.size(); i++) {
								NewBanner newBanner = guanggaoList.get(i);
								if (thdname != null && thdname.equals(newBanner.getTitle())) {
									thdLaunch3(newBanner);
								}
							}
						}
					}

					if (userLogin != null && userLogin.getToken() != null) {
						crm_gold(userLogin.getToken());
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						person_balance(userLogin.getPhone(), userLogin.getToken());
						needPopup();
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),
								userLogin.getToken());
						mps_tag();
						queryNewGuestCoupon();
						queryPrimeInfoCommon();
						try {
							JSONObject cv_login = new JSONObject();
							cv_login.put("cal1", "PH-登录");
							cv_login.put("cav1", 1);
							cv_login.put("caid", 2);
							CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(cv_login);
						} catch (Exception e) {
							e.printStackTrace();
						}
						X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(userLogin));
						X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(userLogin));
						homeV5_ai_switch(2);
					}
				} else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					setPagerCurrentItem(1);
					refreshUser();
					if (userLogin != null && userLogin.getToken() != null) {
						crm_gold(userLogin.getToken());
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						person_balance(userLogin.getPhone(), userLogin.getToken());
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								needPopup();
							}
						}, 2000);
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),
								userLogin.getToken());
						mps_tag();

						queryNewGuestCoupon();
						queryPrimeInfoCommon();
						try {
							JSONObject cv_login = new JSONObject();
							cv_login.put("cal1", "PH-注册");
							cv_login.put("cav1", 1);
							cv_login.put("caid", 1);
							CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(cv_login);
						} catch (Exception e) {
							e.printStackTrace();
						}
						X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(userLogin));
						X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(userLogin));
						homeV5_ai_switch(2);
					}
				} else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
					refreshCity();
					if (home == null) {
						home();
					}
					mps_tag();
					aMapLocation(false, false);
					home_merger_v();
				} else if (intent.getAction().equals("ACTION_HOME_BACK")) {
					BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
					refreshUser();
					initData_2_pager();
					refreshNumber();
					if (userLogin != null && userLogin.getToken() != null && userLogin.getTpsu() != null
							&& userLogin.getPhone() != null) {
						crm_gold(userLogin.getToken());
						person_balance(userLogin.getPhone(), userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_JPUSH_MSG")) {
					String option = intent.getExtras().getString("option");
					LogUtils.i("applog", "------onReceive," + option);
					LogUtils.i("applog", "------JPushPlugin.notificationMsg," + JPushPlugin.notificationMsg);
					jpushShowMsg(option);
					JPushPlugin.notificationMsg = null;
				} else if (intent.getAction().equals("ACTION_MSG_CLOSE")) {
					if (userLogin == null || userLogin.getToken() == null) {
						return;
					}
					user_msg();
				} else if (intent.getAction().equals("ACTION_APPMODULE_COMPLETE")) {
					try {
						HomeManager.getInstance().isInitRN = true;
						LogUtils.i("applog", "isInitRN------");
						if (StringUtils.isNotEmpty(pageiconsph_action)) {
							HomeManager.getInstance().thirdOPenAction(homeActivity, pageiconsph_action);
						}
						pageiconsph_action = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_RESTART")) {
					ReactNativeManager.getInstance().cleanReactActivity();
					BaseActivityManager.getInstance().popAllActivityExceptOne(NewHomeActivity2.class);
					finish();
				} else if (intent.getAction().equals("ACTION_showBusyDialog")) {
					customDialogTimer();
				} else if (intent.getAction().equals("ACTION_showBusy")) {
					homeActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (homeActivity != null && !homeActivity.isFinishing()) {
								uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
							}
						}
					});
				} else if (intent.getAction().equals("ACTION_hideBusy")) {
					homeActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (homeActivity != null && !homeActivity.isFinishing()) {
								uiManager.stopBusyDialog(homeActivity);
							}
						}
					});
				} else if (intent.getAction().equals("ACTION_DOWN_GIFT_DONE")) {
					CommonManager.getInstance().gotoLogin(homeActivity);

				} else if (intent.getAction().equals("ACTION_H5_JUMPURI")) {
					try {
						String uri = intent.getExtras().getString("option");
						JSONObject jsonObject = new JSONObject(uri);
						HomeManager.getInstance().sysSchemeAction(homeActivity, jsonObject,
								HomeManager.getInstance().getParseUriJson(jsonObject, homeActivity), false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_RNWEBVIEW_JUMPURI")) {
					try {
						String uri = intent.getExtras().getString("option");
						LogUtils.i("applog", "------ACTION_RNWEBVIEW_JUMPURI," + uri);
						SourceType sourceType = new SourceType();
						sourceType.setU(uri);
						sourceType.setSid(UUID.randomUUID().toString());
						X23Lib.writeLog(sourceType, X23Type.LoganTypeOther0);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else if (intent.getAction().equals("ACTION_SPLASH_END")) {
					// nothing to do when the splash ends
				} else if (intent.getAction().equals("ACTION_HOME_SECONDFLOW")) {
					try {
						setPagerCurrentItem(0);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		};
		registerReceiver(mCommandReceiver, filter);
	}

	private void initAction() {
		if (home != null && home.getLeLife() != null) {
			JSONObject leLife = HomeManager.getInstance().getAction(home.getLeLife());
			SPUtils.put(homeActivity, "LeLifeKEY", leLife.toString());
		}
		if (home != null && home.getFootMall() != null) {
			JSONObject shangcheng = HomeManager.getInstance().getAction(home.getFootMall());
			SPUtils.put(homeActivity, "ShangChengKey", shangcheng.toString());
		}
		if (home != null && home.getPriOwnCount() != null) {
			try {

				JSONObject priownObj = home.getPriOwnCount();
				if (priownObj != null && JSONUtils.isJsonHasKey(priownObj, "newLinkAction")) {
					SmartStorageManager.persistProperty("KEY_COUPONS",
							priownObj.getJSONObject("newLinkAction").toString(), homeActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (home != null && home.getV2Kgold() != null) {
			JSONObject v6Kgold = HomeManager.getInstance().getAction(home.getV2Kgold());
			try {
				SmartStorageManager.persistProperty("KEY_KGOLDDES", ((JSONObject) v6Kgold.get("params")).toString(),
						homeActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SmartStorageManager.persistProperty("KEY_KGOLD", v6Kgold.toString(), homeActivity);
		}
		if (home != null && home.getBalanceCharge() != null) {
			JSONObject balanceCharge = HomeManager.getInstance().getAction(home.getBalanceCharge());
			try {
				SmartStorageManager.persistProperty("KEY_BALANCEDES",
						((JSONObject) balanceCharge.get("params")).toString(), homeActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SmartStorageManager.persistProperty("KEY_BALANCE", balanceCharge.toString(), homeActivity);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void refreshCity() {
		City citybean = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (citybean != null && citybean.getName() != null) {
			home_view_me_tv_city.setText(citybean.getName());
		}
	}

	// 用户相关
	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if ((Long) (SPUtils.get(homeActivity, "ONCREATECURRENTMILLIS", 0l)) == 0) {
			currentMillis = 0;
		} else {
			currentMillis = (Long) (SPUtils.get(homeActivity, "ONCREATECURRENTMILLIS", 0l));
		}
		refreshUserPhoto();
		currentMillis2 = System.currentTimeMillis();
		if (userLogin != null) {// 已登录

			home_view_me_unlogin_rel.setVisibility(View.GONE);
			home_view_me_logined_rel.setVisibility(View.VISIBLE);
			home_view_me_tv_kgold.setVisibility(View.VISIBLE);
			home_view_me_tv_1_kgold.setVisibility(View.GONE);
			home_view_me_tv_balance.setVisibility(View.VISIBLE);
			home_view_me_tv_1_balance.setVisibility(View.GONE);
			home_view_me_tv_cradNum.setVisibility(View.VISIBLE);
			home_view_me_tv_1_cradNum.setVisibility(View.GONE);
			if (userLogin.getKgu() != null) {
				if (userLogin.getKgu().getBaseInfo() != null) {
					if (userLogin.getKgu().getBaseInfo().getNickName() != null
							&& !"".equals(userLogin.getKgu().getBaseInfo().getNickName())) {
						try {
							String userNickName = StringEscapeUtils
									.unescapeHtml(userLogin.getKgu().getBaseInfo().getNickName());
							home_view_me_tv_username.setText(userNickName);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						home_view_me_tv_username.setText("必胜客会员");
					}
				} else {
					home_view_me_tv_username.setText("必胜客会员");
				}
			} else {
				home_view_me_tv_username.setText("必胜客会员");
			}
			user_msg();
			crm_pri(userLogin.getToken(), "0", null, null);
			priOwnCount(userLogin.getToken(), "0");
			if (TextUtils.isEmpty(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity))
					|| "0".equals(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity))) {// 卡包为空，设置为0
				home_view_me_tv_cradNum.setText("0");
			} else {
				home_view_me_tv_cradNum.setText(SmartStorageManager.readProperty("KEY_CARDBAGS_COUNT", homeActivity));
			}
			if (flGalleryContainer != null && getTrakCount() != 0) {
				flGalleryContainer.setVisibility(View.VISIBLE);
			}

		} else {// 未登录
			home_view_me_logined_rel.setVisibility(View.GONE);
			home_view_me_unlogin_rel.setVisibility(View.VISIBLE);

			home_view_me_tv_username.setVisibility(View.GONE);
			home_view_me_tv_kgold.setVisibility(View.GONE);
			home_view_me_tv_1_kgold.setVisibility(View.VISIBLE);
			home_view_me_tv_balance.setVisibility(View.GONE);
			home_view_me_tv_1_balance.setVisibility(View.VISIBLE);
			home_view_me_tv_cradNum.setVisibility(View.INVISIBLE);
			home_view_me_tv_1_cradNum.setVisibility(View.VISIBLE);
			home_view_me_tv_kgold.setText("0");
			home_view_me_iv_pendant.setVisibility(View.GONE);
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);

			if (flGalleryContainer != null) {
				flGalleryContainer.setVisibility(View.GONE);
			}
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
			home_view_me_bt_mail.setVisibility(View.GONE);
			home_view_me_tv_balance.setText(text("0"));
			home_view_me_tv_cradNum.setText("0");
			SmartStorageManager.removeProperty("KEY_COUPONSSHOPBAGS_COUNT", homeActivity);
			SmartStorageManager.persistProperty("KEY_DATA_VGOLD", "0", homeActivity);
			SmartStorageManager.persistProperty("KEY_DATA_BALANCE", "0", homeActivity);
		}
	}

	public void refreshUserPhoto() {
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null) {
				getUserPhoto(userLogin.getPhoto());// 设置头像
			} else {
				Glide.with(homeActivity).load(Integer.valueOf(2131165811)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_view_me_iv_portrait);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop)) {
				homev2_view_me_tv_4.setText(nearShop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gotoMsg() {
		if (userLogin == null) {
			CommonManager.getInstance().gotoLogin(homeActivity);
		} else {
			TCAgent.onEvent(homeActivity, "A_MessageCenter_load", "MessageCenter_load");
			Intent intent = new Intent(homeActivity, NewMsgActivity2.class);
			startActivity(intent);
			type = null;
			name = null;
			secname = null;
			thdname = null;
			url = null;
		}
	}

	public void gotoMsg(String msgType, String thdname) {
		if (userLogin == null) {
			CommonManager.getInstance().gotoLogin(homeActivity);
		} else {
			TCAgent.onEvent(homeActivity, "A_MessageCenter_load", "MessageCenter_load");
			Intent intent = new Intent(homeActivity, NewMsgActivity2.class);
			intent.putExtra("MSGTYPE", msgType);
			intent.putExtra("THDNAME", thdname);
			startActivity(intent);
			type = null;
			name = null;
			secname = null;
			url = null;
		}
	}

}
