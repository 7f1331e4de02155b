package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Balance;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.CrmGold;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.android.superapp.vo.PriOwnCount;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserMsg;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {
	// Same object as this; anonymous callbacks below use it as the Context.
	NewHomeActivity2 homeActivity = this;
	// Static, so the login read here is shared by every instance of this activity. mps_tag and
	// initOfflineMemberCode reload it from LoginManager before use.
	private static UserLogin userLogin;
	private Home home;

	// Set to true only by handleSearchList, when no city was stored before the new selection is
	// saved.
	private boolean isCityFirst;
	private Handler crm_priHandler;
	private Handler crm_goldHandler;
	private Handler user_msgHandler;


	private Handler priowncountkHandler;


	private Handler personbalanceHandler;

	private Handler offlineMemberCodeHandler;
	private OffLineMemberCode offlineMemberCode;

	private Handler mps_tagHandler;
	boolean isSelfGotoCitySelected;

	// Builds the city list screen from a JSON object string. The object is put into an array and
	// read back at index 0, so the extra holds a re-serialized copy of the input. Any parse or
	// start failure returns false and nothing is launched. The result comes back under request
	// code 1001.
	public boolean gotoSearchList(String j_cities) {
		try {
			JSONArray jArray = new JSONArray();
			JSONObject jsonObject = new JSONObject(j_cities);
			jArray.put(jsonObject);

			JSONObject jsonObject2 = jArray.getJSONObject(0);
			Intent intent = new Intent(homeActivity, SearchListActivity.class);
			intent.putExtra("option", jsonObject2.toString());
			intent.putExtra("isSelfGotoCitySelected", isSelfGotoCitySelected);
			homeActivity.startActivityForResult(intent, 1001);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 处理城市选择的返回信息
	 * 
	 * @param rst
	 */
	public void handleSearchList(String rst) {
		try {
			// Must run before saveCity below. Once the new city is saved, a stored city always
			// exists and the first-selection case could no longer be detected.
			City citySP = HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (citySP != null && citySP.getName() != null) {
				LogUtils.i("applog", "------isCityFirst," + isCityFirst);
			} else {
				isCityFirst = true;
				LogUtils.i("applog", "------isCityFirst," + isCityFirst);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			HomeManager.getInstance().saveCity(homeActivity, rst);

			// Mode 2 reads the city from the given result string. Mode 1 with null, as above,
			// reads the stored one.
			City city = HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city != null) {
				try {
					// Guarded on its own so a failure here still lets the push tags and refreshes
					// run.
					X23Lib.setCity(city.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Set<String> tags = new HashSet<String>();
				tags.add(city.getName());

				// Push tags are replaced by a single tag, the city name, under the device token
				// alias. The result callback ignores the outcome.
				JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(homeActivity), tags, new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
				});
				// Drops the stored timestamps for the home, ad, store and message data. Failures
				// are swallowed so the refresh calls below always run.
				try {
					SmartStorageManager.removeProperty("KEY_ADD_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_STORES_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", homeActivity);
					SmartStorageManager.removeProperty("KEY_ADACT_TS", homeActivity);
				} catch (Exception e) {
				}
				refreshCity();
				// The home data is loaded only when none is held yet. The other refreshes run on
				// every city change.
				if (home == null) {
					home();
				}
				mps_tag();
				aMapLocation(false, false);
				home_merger_v();
				String tc_map_city = HomeManager.getInstance().getTCMapCity(homeActivity);
				TCAgent.onEvent(homeActivity, "app_phapp_citylist_select", "app_phapp_citylist_select", tc_map_city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * v2_crm_gold 会员金币
	 */
	public void crm_gold(String token) {
		// Each result array is {state, payload}. State "0" means the payload can be parsed.
		// Integer.valueOf throws on a non-numeric state. The handler gets what 0 with the CrmGold,
		// or what 100000 when parsing yields null.
		HomeManager.getInstance().v2_crm_gold(homeActivity, token, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "crm_gold------onError," + args[1]);
				// On a request error the cached copy is read with mode 1 and a null response. If
				// the cache state is not 0, no message is sent at all.
				String[] res = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, 1);
				LogUtils.i("applog", "crm_gold------onError-2," + Arrays.toString(res));
				int res_state = Integer.valueOf(res[0]);
				if (res_state == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(res[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "crm_gold------------onComplete," + res);
				String[] ss = HomeManager.getInstance().getCrmGoldJson(homeActivity, res, 2);
				LogUtils.i("applog", "crm_gold------------onComplete-2," + Arrays.toString(ss));
				// A nonzero state from the response falls back to the cache, as the comment below
				// says. Again nothing is sent if the cache state is also nonzero.
				int res_state = Integer.valueOf(ss[0]);
				if (res_state == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(ss[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				} else {
					// 如果请求失败则从缓存里取
					String[] res2 = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, 1);
					if (Integer.valueOf(res2[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(res2[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}
		});

	}

	/**
	 * 从缓存读取会员优惠券列表
	 */
	public void crm_pri(final int ifIntent) {
		String[] res = HomeManager.getInstance().getCrmPriJson(homeActivity, null, 1);
		int state = Integer.valueOf(res[0]);
		if (state == 0) {
			CrmPri2 priList = HomeManager.getInstance().getCrmPri2(res[1]);
			if (priList != null) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = priList;
				msg.arg1 = ifIntent;
				crm_priHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				crm_priHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = res[1];
			crm_priHandler.sendMessage(msg);
		}
	}

	/**
	 * v2_crm_pri 会员优惠券列表
	 */
	public void crm_pri(final String token, final String rvlocked, final String pagesize, final String page) {
		HomeManager.getInstance().v2_crm_pri(homeActivity, token, rvlocked, pagesize, page, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "------membercode_dynamic------onError," + args[1]);
			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------membercode_dynamic------onComplete," + res);
				String[] ss = HomeManager.getInstance().getCrmPriJson(homeActivity, res, 2);
				HomeManager.getInstance().getCrmPri2(ss[1]);
			}
		});

	}

	/**
	 * v2_user_msg 用户消息
	 */
	public void user_msg() {
		if (userLogin != null) {
			if (Utils.isStringNotBlank(userLogin.getToken())) {

				HomeManager.getInstance().v2_user_msg(homeActivity, userLogin.getToken(), new IHttpRep() {

					@Override
					public void onError(String[] args) {
						LogUtils.i("applog", "user_msg------onError," + args[1]);
						String[] res = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
						int state = Integer.valueOf(res[0]);
						if (state == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, res[1]);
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

					@Override
					public void onComplete(String res) {
						LogUtils.i("applog", "user_msg------onComplete," + res);
						String[] ss = HomeManager.getInstance().getUserMsgJson(homeActivity, res, 2);
						LogUtils.i("applog", "user_msg------onComplete,2," + ss[1]);
						int res_state = Integer.valueOf(ss[0]);
						if (res_state == 0) {
							userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, ss[1]);
							if (userMsgsAll != null) {
								Message msg = new Message();
								msg.what = 0;
								user_msgHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								user_msgHandler.sendMessage(msg);
							}
						} else {
							String[] res2 = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
							if (Integer.valueOf(res2[0]) == 0) {
								userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, res2[1]);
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
					}
				});
			}
		}

	}

	/**
	 * 余额查询
	 */

	private void person_balance(final String memberName, final String token) {
		// The two leading code strings are passed through unchanged on every call.
		HomeManager.getInstance().v2_person_balance(homeActivity, "003", "210018", memberName, token, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "------v2_person_balance------onError," + args[1]);
				String[] res = HomeManager.getInstance().getPersonBalanceJson(homeActivity, null, 1);
				LogUtils.i("applog", "------v2_person_balance------onError-2," + res[1]);
				// With no cached payload the method returns without notifying the handler.
				if (res[1] == null)
					return;
				int state = Integer.valueOf(res[0]);
				if (state == 0) {
					Balance balance = HomeManager.getInstance().getBalance(res[1]);
					if (balance != null) {
						Message msg = new Message();
						msg.obj = balance;
						msg.what = 0;
						personbalanceHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						personbalanceHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = res[1];
					personbalanceHandler.sendMessage(msg);
				}

			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------v2_person_balance------onComplete," + res);
				String[] ss = HomeManager.getInstance().getPersonBalanceJson(homeActivity, res, 2);
				LogUtils.i("applog", "------v2_person_balance------onComplete-2," + ss[1]);
				int res_state = Integer.valueOf(ss[0]);
				if (res_state == 0) {
					Balance balance = HomeManager.getInstance().getBalance(ss[1]);
					if (balance != null) {
						Message msg = new Message();
						msg.obj = balance;
						msg.what = 0;
						personbalanceHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						personbalanceHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = ss[1];
					personbalanceHandler.sendMessage(msg);
				}
			}
		});

	}

	// Texts of up to 8 characters get one pair of appearance styles, longer texts another. The
	// second span is empty and sits at the end. Being INCLUSIVE_INCLUSIVE, it styles any text
	// later appended after the original.
	private SpannableString text(String text) {

		SpannableString ss = new SpannableString(text);
		if (text.length() <= 8) {
			int selectorTxtStyle1 = 2131690042;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle1), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			int selectorTxtStyle2 = 2131690043;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle2), text.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			int selectorTxtStyle1 = 2131690044;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle1), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			int selectorTxtStyle2 = 2131690045;
			ss.setSpan(new TextAppearanceSpan(homeActivity, selectorTxtStyle2), text.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	// memo is the user's phone, or null when nobody is logged in. The request is sent either way.
	private void initOfflineMemberCode() {
		String memo = null;
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			userLogin.getToken();
			memo = userLogin.getPhone();
		}

		HomeManager.getInstance().offlineMemCodeV2(homeActivity, memo, new IHttpRep() {
			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------offlineMemCode------onComplete," + res);
				String offlineMemCodeJson = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, res, 2);
				LogUtils.i("applog", "------offlineMemCode------onComplete-2," + offlineMemCodeJson);
				// The network result is used first, then the cached one from mode 1, then what
				// 100000. The parsed code goes into offlineMemberCode, and the message carries no
				// obj.
				if (offlineMemCodeJson != null && offlineMemCodeJson != "") {
					offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, offlineMemCodeJson);
					Message msg = new Message();
					msg.what = 0;
					offlineMemberCodeHandler.sendMessage(msg);
				} else {
					String res_ss = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
					if (res_ss != null && res_ss != "") {
						offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_ss);
						Message msg = new Message();
						msg.what = 0;
						offlineMemberCodeHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						offlineMemberCodeHandler.sendMessage(msg);
					}
				}

			}

			@Override
			public void onError(String[] res) {
				LogUtils.i("applog", "------offlineMemCode------onError," + res[1]);
				String res_ss = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
				LogUtils.i("applog", "------res_offlineMemberCode------onError-2," + res_ss);
				if (res_ss != null && res_ss != "") {
					offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_ss);
					Message msg = new Message();
					msg.what = 0;
					offlineMemberCodeHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					offlineMemberCodeHandler.sendMessage(msg);
				}
			}
		});

	}

	// No login or an empty token reports what 100000 at once, without a request. Otherwise what 0
	// is sent only when the response state is "0".
	public void mps_tag() {

		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin == null || !StringUtils.isNotEmpty(userLogin.getToken())) {
			Message msg = new Message();
			msg.what = 100000;
			mps_tagHandler.sendMessage(msg);
		} else {
			final String token = userLogin.getToken();
			HomeManager.getInstance().mps_tag(homeActivity, token, new IHttpRep() {
				@Override
				public void onError(String[] args) {
					LogUtils.i("applog", "------onError,mps_tag," + args[1]);
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String res) {
					LogUtils.i("applog", "------------onComplete,mps_tag," + res);
					String[] ss = HomeManager.getInstance().mps_tagJson(homeActivity, res, 2);
					LogUtils.i("applog", "------------onComplete-2,mps_tag," + Arrays.toString(ss));
					int res_state = Integer.valueOf(ss[0]);
					if (res_state == 0) {
						Message msg = new Message();
						msg.what = 0;
						mps_tagHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mps_tagHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// Both callbacks only log. No handler is notified.
	private void needPopup() {
		try {
			if (userLogin == null) {
				return;
			}
			String token = userLogin.getToken();
			HomeManager.getInstance().needPopup(homeActivity, token, new IHttpRep() {

				@Override
				public void onError(String[] args) {
					LogUtils.i("applog", "------needPopup------onError," + args[1]);
				}

				@Override
				public void onComplete(String res) {
					LogUtils.i("applog", "------needPopup------onComplete," + res);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * v2_priOwnCount 获取会员券数目
	 */
	private void priOwnCount(String token, final String rvLocked) {
		HomeManager.getInstance().v2_priOwnCount(homeActivity, token, rvLocked, new IHttpRep() {
			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "---priOwnCount------onError," + args[1]);
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "---priOwnCount------onComplete," + result);
				handlePriOwnCount(result);
			}
		});
	}

	List<UserMsg> userMsgsAll;

	// Response first, then cache, then what 100000. On success the PriOwnCount goes in msg.obj and
	// may be null if parsing fails.
	private void handlePriOwnCount(String res) {
		String priOwnCountJson = HomeManager.getInstance().getPriOwnCountJson(homeActivity, res, 2);
		if (priOwnCountJson != null && priOwnCountJson != "") {
			PriOwnCount priOwnCount = HomeManager.getInstance().getPriOwnCount(homeActivity, priOwnCountJson);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = priOwnCount;
			priowncountkHandler.sendMessage(msg);
		} else {
			String res_ss = HomeManager.getInstance().getPriOwnCountJson(homeActivity, null, 1);
			if (res_ss != null && res_ss != "") {
				PriOwnCount priOwnCount = HomeManager.getInstance().getPriOwnCount(homeActivity, res_ss);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = priOwnCount;
				priowncountkHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				priowncountkHandler.sendMessage(msg);
			}
		}
	}

}
