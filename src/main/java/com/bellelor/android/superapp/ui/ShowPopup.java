/*
 * Fetches a channel's popup data in two network steps and shows at most one popup dialog per
 * instance, keeping a local record of what was shown. openForRnCdv stores the channel, city and
 * platform and starts apppop_index. Each callback posts a code to apppop_json_Handler: 255 starts
 * apppop_json, and 0 or 1 opens the dialog for the chosen candidate. Candidates are looked up
 * first under "popAdForLaw", then under "popAdForComm". The steps share homeOpApp and
 * adNewLaunchOP, and read and write storage keys for the shown-id record and a per-week show
 * count.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.DynamicadTrac;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能:</br>
 * 按渠道展示弹窗</br>
 */
public class ShowPopup {
	/*****************************
	 * 页面与用户
	 *****************************/
	private Activity context;
	private UserLogin userLogin;
	/*****************************
	 * 渠道参数
	 *****************************/
	private String platform;
	/**
	 * Required: openForRnCdv stops without a request when it is empty.
	 */
	private String channelId;
	/**
	 * Defaults to "0" when the input has no usable value.
	 */
	private String cityId;
	/**
	 * Set true in the constructor; openHomeDynameTrackDialog returns early while it is false.
	 */
	private boolean isActive;

	/*****************************
	 * apppop_json 活动数据
	 *****************************/
	HomeApp homeOpApp;

	/**
	 * Written by the apppop_json callback and read by the handler in cases 0 and 1, so it must be
	 * set before either code is posted.
	 */
	AdNewLaunch adNewLaunchOP;

	/**
	 * 弹窗
	 */
	HomeDynameTrackDialog homeDynameTrackDialog;

	/**
	 * initPopAdForPeople runs first so the shown-id record exists before any lookup or save reads
	 * it.
	 */
	public ShowPopup(Activity context) {
		this.context = context;
		// 弹窗次数限制
		initPopAdForPeople();
		
		userLogin = LoginManager.getInstance().geUserLogin(this.context);
		isActive = true;
	}

	/**
	 * 根据渠道和城市获取并展示弹窗
	 * 
	 * @param jsonObject 包含 channel 和 cityId
	 * @param from_w_open_show 平台
	 */
	public void openForRnCdv(JSONObject jsonObject,
			String from_w_open_show) {
		// getString throws when a key is missing, and the catch keeps the field's previous value.
		// On a fresh instance, input {"channel":"7"} leaves cityId null, which the check below
		// turns into "0".
		this.platform = from_w_open_show;
		try {
			this.channelId = jsonObject.getString("channel");
			this.cityId 	= jsonObject.getString("cityId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With no channel there is nothing to request, so the flow ends here.
		if(TextUtils.isEmpty(this.channelId)){
			return;
		}
		if(TextUtils.isEmpty(this.cityId)){
			this.cityId 	= "0";
		}

		// 先调接口获取活动的信息包
		apppop_index(this.channelId);
	}

	/**
	 * 接口,获取apppop_index数据
	 */
	private void apppop_index(final String channelId_a) {
		// Both callbacks only post messages. The dialog and the second request are therefore
		// started from the handler's thread, not from the callback.
		HomeManager.getInstance().apppop_indexV2WithChannelId(context,
				channelId_a,this.platform, new IHttpRep() {
					@Override
					public void onError(String[] res_error) {
						// Reads res_error[1], so the error array must have at least two entries.
						LogUtils.i("applog", "------apppop_index,onError,"
								+ res_error[1]);
						Message msg = new Message();
						// 100000 matches no case in the handler, so posting it ends the flow with
						// nothing shown.
						int what_index = 100000; 
						msg.what = what_index;
						apppop_json_Handler.sendMessage(msg);
					}

					@Override
					public void onComplete(String res_data) {
						LogUtils.i("applog", "------apppop_index,onComplete,"
								+ res_data);
						if (!TextUtils.isEmpty(res_data)) {

							// Kept in a field because apppop_json passes this object on and reads
							// its version. A null result ends the flow.
							homeOpApp = HomeManager.getInstance()
									.getHomeAppChannel(channelId_a, res_data);
							if (homeOpApp != null) {
								Message msg = new Message();
								// 255 makes the handler call apppop_json, so the second request
								// starts only after the first has succeeded.
								msg.what = 255;
								apppop_json_Handler.sendMessage(msg);
							}else{
								Message msg = new Message();
								int what_index = 100000; 
								msg.what = what_index;
								apppop_json_Handler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							int what_index = 100000;
							msg.what = what_index;
							apppop_json_Handler.sendMessage(msg);
						}
					}
				});
	}

	/****************************************************************************************
	 * main data
	 ****************************************************************************************/
	/**
	 * 接口,获取apppop_json数据
	 */
	private void apppop_json() {
		// Uses the channel, city and platform from openForRnCdv and the homeOpApp set by
		// apppop_index.
		HomeManager.getInstance().apppop_jsonV2WithChannel(context,
				homeOpApp, this.channelId, this.cityId,this.platform, new IHttpRep() {
					@Override
					public void onError(String[] res_error) {
						LogUtils.i("applog", "------apppop_json,onError,"
								+ res_error[1]);
						Message msg = new Message();
						int what_index = 100000; 
						msg.what = what_index;
						apppop_json_Handler.sendMessage(msg);
					}

					@Override
					public void onComplete(String res_data) {
						LogUtils.i("applog", "------apppop_json,onComplete,"
								+ res_data);
						// Reduces the response using mode 2 and homeOpApp's version. An empty
						// result means there is no candidate to show.
						String res_data_small = HomeManager.getInstance()
								.get_apppop_json(context, res_data,2,
										homeOpApp.getVersion());
						LogUtils.i("applog",
								"------apppop_json,onComplete-2,"
										+ res_data_small);
						if (StringUtils.isNotEmpty(res_data_small)) {
							// 优先律师,再普通对象
							adNewLaunchOP = getPopAdForLaw(context, res_data_small);

							// A candidate counts only if it exists and has a non-empty path.
							// Otherwise the comm lists are tried.
							if (adNewLaunchOP != null
									&& StringUtils.isNotEmpty(adNewLaunchOP
											.getPath())) {
								Message msg = new Message();
								// Code 0 makes the handler save under type 3 (law). Code 1 saves
								// under type 4 (comm).
								msg.what = 0;
								apppop_json_Handler.sendMessage(msg);
							} else {
								// 如果为空,在其他对象
								adNewLaunchOP = getPopAdForComm(context,
										res_data_small);
								if (adNewLaunchOP != null
										&& StringUtils.isNotEmpty(adNewLaunchOP
												.getPath())) {
									Message msg = new Message();
									msg.what = 1;
									apppop_json_Handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									int what_index = 100000; 
									msg.what = what_index;
									apppop_json_Handler.sendMessage(msg);
								}
							}

						} else {
							Message msg = new Message();
							int what_index = 100000;
							msg.what = what_index;
							apppop_json_Handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * 处理接口结果
	 */
	private Handler apppop_json_Handler = new Handler() {
		public void handleMessage(Message msg) {
			// The outer catch keeps one failing message from escaping handleMessage.
			try {
				switch (msg.what) {
				case 0:
					// popAdForLaw 弹窗
					try {
						// Any exception while reading the id or opening the dialog is caught, so
						// nothing is shown and nothing is recorded.
						openHomeDynameTrackDialog(3, Integer.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// popAdForComm 弹窗
					try {
						openHomeDynameTrackDialog(4, Integer.valueOf(adNewLaunchOP.getId()), null, adNewLaunchOP);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 255:
					// apppop_index 完成, 获取 apppop_json
					apppop_json();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 打开弹窗并记录展示
	 */
	private void openHomeDynameTrackDialog(int popAdType,int launch_id,DynamicadTrac dynamicadTrac,final AdNewLaunch adNewLaunch_a) {
		// Shows at most one dialog per instance: once the field is set, later calls skip it.
		// Nothing opens if the activity is finishing.
		if(!isActive){
			return;
		}
		try {
			if (homeDynameTrackDialog == null
					&& !context.isFinishing()) {

				if (!isActive) {
					return;
				}

				boolean isTimeOk = true;
				
				// 判断时间
				if (adNewLaunch_a != null && adNewLaunch_a.isNeedRecord()) {
					if (!isCanShowPop(context)) {
						isTimeOk = false;
					}
				}

				if (isTimeOk) {
					homeDynameTrackDialog = new HomeDynameTrackDialog(context, true,
							dynamicadTrac,adNewLaunch_a,null,"","");
					homeDynameTrackDialog.show();
					
					// 保存弹窗记录: ID, 类型, 有效期
					if(adNewLaunch_a != null){
						// The id goes into the shown-id record right after showing, so
						// isPopAdForPeople filters it out on later lookups.
						savePopAdForPeopleList(context,popAdType,launch_id,adNewLaunch_a.getTimeToLiveType());
					}

					// Checked again after showing, so the weekly count only grows while the limit
					// is still open.
					if (adNewLaunch_a != null && adNewLaunch_a.isNeedRecord()
						&& isCanShowPop(context)) {
							// 本周次数控制
							recordShowPop(context);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Des:时间检测,同一周内记录次数大于1则不再展示
	 */
	private boolean isCanShowPop(Context mContext) {
		// Returns false only when the stored week equals the current week and the stored count is
		// above 1. Example: week "23" with count "2" gives false, count "1" gives true, and a
		// different stored week gives true.
		boolean isCan = true;
		try {
			String week_s = SmartStorageManager.getProperty(
					"KEY_RECORD_WEEK_CHANNEL", mContext);
			if (StringUtils.isNotEmpty(week_s)) {
				// 判断时间
				if (("" + HomeManager.getInstance()
						.getWeekofyearByDatestr()).equals(week_s)) {
					String count_s = SmartStorageManager
							.getProperty("KEY_RECORD_WEEK_COUNT_CHANNEL",
									mContext);
					// A missing count makes Integer.valueOf throw. The catch leaves isCan true.
					int count = Integer.valueOf(count_s);
					if (count > 1) {
						isCan = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCan;
	}

	/**
	 * @Des:// 更新记录
	 */
	private void recordShowPop(Context mContext) {
		// Moves the week state through a fixed sequence. A missing or different stored week is
		// reset to the current week with count "1". In the same week, a missing count becomes "1",
		// "1" becomes "2", and "2" is left alone. Traced with isCanShowPop: the first show in week
		// 23 stores 23/1, the second stores 23/2, and a third is blocked.
		try {

			String week_s = SmartStorageManager.getProperty(
					"KEY_RECORD_WEEK_CHANNEL", mContext);
			if (StringUtils.isNotEmpty(week_s)) {
				// 判断时间
				if (("" + HomeManager.getInstance()
						.getWeekofyearByDatestr()).equals(week_s)) {
					String count_s = SmartStorageManager
							.getProperty("KEY_RECORD_WEEK_COUNT_CHANNEL",
									mContext);
					if (StringUtils.isNotEmpty(count_s)) {
						int count = Integer.valueOf(count_s);
						if (count == 1) {
							SmartStorageManager
									.setProperty(
											"KEY_RECORD_WEEK_COUNT_CHANNEL",
											"2", mContext);
						}
					} else {
						SmartStorageManager
								.setProperty(
										"KEY_RECORD_WEEK_COUNT_CHANNEL",
										"1", mContext);
					}
				} else {
					SmartStorageManager.setProperty(
							"KEY_RECORD_WEEK_CHANNEL", ""
									+ HomeManager.getInstance()
											.getWeekofyearByDatestr(),
							mContext);

					SmartStorageManager.setProperty(
							"KEY_RECORD_WEEK_COUNT_CHANNEL", "1", mContext);
				}
			} else {
				SmartStorageManager.setProperty(
						"KEY_RECORD_WEEK_CHANNEL", ""
								+ HomeManager.getInstance()
										.getWeekofyearByDatestr(), mContext);
				SmartStorageManager.setProperty(
						"KEY_RECORD_WEEK_COUNT_CHANNEL", "1", mContext);
			}

			// Logs the stored values after the update.
			LogUtils.i(
					"applog",
					"------apppop_json,recordShowPop() week="
							+ SmartStorageManager.getProperty(
									"KEY_RECORD_WEEK_CHANNEL", mContext)
							+ ", week_count="
							+ SmartStorageManager.getProperty(
									"KEY_RECORD_WEEK_COUNT_CHANNEL",
									mContext));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Des:保存
	 */
	private void savePopAdForPeopleList(Context mContext, int popAdType,int id,String timeToLiveType_a) {
		// Rebuilds the list for type 3 or 4 and writes it back. It keeps entries whose timestamp
		// is -1 or falls today, drops older daily entries, then appends [id, timestamp]. Nothing
		// is written when no record is stored. Any other type writes the record back unchanged.
		try {
			JSONObject jsonObject = null;
			String po = SmartStorageManager.getProperty(
					"KEY_popAdForPeople_IDSV03_CHANNEL", mContext);
			if (StringUtils.isNotEmpty(po)) {

				jsonObject = new JSONObject(po);

				if(popAdType == 3){
					JSONArray popAdForLaw = jsonObject.getJSONArray("popAdForLaw");
					JSONArray popAdForLawList = new JSONArray();// 更新的数据集

					for (int i = 0; i < popAdForLaw.length(); i++) {
						JSONArray jo_small = popAdForLaw.getJSONArray(i);
						long popAdForComm_ts = jo_small.getLong(1);
						// -1 marks a permanent entry and is always kept. A dated entry is kept
						// only on the day it was made.
						if(popAdForComm_ts == -1){
							popAdForLawList.put(jo_small);
						}else if(DateTools.isToday(popAdForComm_ts)){
							popAdForLawList.put(jo_small);
						}
					}
					// 后面再添加id,时间戳
					JSONArray jOSmall = new JSONArray();
					jOSmall.put(id);
					// "Daily" stores the current time, so the id is blocked only for the rest of
					// today. Any other value, including the "Forever" set by getPopAdForComm,
					// stores -1 and blocks the id for good.
					if(StringUtils.isNotEmpty(timeToLiveType_a) && timeToLiveType_a.equals("Daily")){
						jOSmall.put(System.currentTimeMillis());
					}else{
						jOSmall.put(-1);
					}					
					popAdForLawList.put(jOSmall);

					jsonObject.put("popAdForLaw", popAdForLawList);
				}
				if(popAdType == 4){
					JSONArray popAdForComm = jsonObject.getJSONArray("popAdForComm");
					JSONArray popAdForCommList = new JSONArray();// 更新的数据集

					for (int i = 0; i < popAdForComm.length(); i++) {
						JSONArray jo_small = popAdForComm.getJSONArray(i);
						long popAdForComm_ts = jo_small.getLong(1);
						if(popAdForComm_ts == -1){
							popAdForCommList.put(jo_small);
						}else if(DateTools.isToday(popAdForComm_ts)){
							popAdForCommList.put(jo_small);
						}
					}
					// 后面再添加id,时间戳
					JSONArray jOSmall = new JSONArray();
					jOSmall.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType_a) && timeToLiveType_a.equals("Daily")){
						jOSmall.put(System.currentTimeMillis());
					}else{
						jOSmall.put(-1);
					}
					popAdForCommList.put(jOSmall);

					jsonObject.put("popAdForComm", popAdForCommList);
				}
				
				SmartStorageManager.setProperty(
						"KEY_popAdForPeople_IDSV03_CHANNEL",
						jsonObject.toString(), mContext);

			}
			LogUtils.i("applog",
					"------savePopAdForPeopleList," + jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Des:新建json对象{popAdForPeople-ids,popAdForQRQM-ids,popAdForLaw-ids,popAdForComm-ids}
	 */
	private void initPopAdForPeople() {

		// Creates the record only when none is stored, with four empty arrays. Of these, only
		// "popAdForLaw" and "popAdForComm" are read or written in this class.
		String po = SmartStorageManager.getProperty(
				"KEY_popAdForPeople_IDSV03_CHANNEL", context);
		if (TextUtils.isEmpty(po)) {
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject.put("popAdForPeople", new JSONArray());
				jsonObject.put("popAdForQRQM", new JSONArray());
				jsonObject.put("popAdForLaw", new JSONArray());
				jsonObject.put("popAdForComm", new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			SmartStorageManager.setProperty(
					"KEY_popAdForPeople_IDSV03_CHANNEL",
					jsonObject.toString(), context);
		}
	}

	/**
	 * @Des:// 优先获取律师相关的弹窗,只要找到且未被记录则立刻返回 counDef
	 */
	private AdNewLaunch getPopAdForLaw(Context mContext, String res_data_small) {
		try {
			// Returns the first entry of popAdForLaw.counDef that isPopAdForPeople allows, or
			// null. No needRecord flag is set here, so the weekly limit is not checked by this
			// method.
			JSONObject jo = new JSONObject(res_data_small);

			try {
				if (JSONUtils.isJsonHasKey(jo, "popAdForLaw")) {
					JSONObject jo_popAdForLaw = jo.getJSONObject("popAdForLaw");

					if (JSONUtils.isJsonHasKey(jo_popAdForLaw, "counDef")) {
						JSONArray js_small = jo_popAdForLaw
								.getJSONArray("counDef");

						List<AdNewLaunch> adNewLaunchList = getAdNewLaunchList(js_small);
						for (AdNewLaunch adNewLaunch : adNewLaunchList) {
							if (isPopAdForPeople(mContext, 3,
									Integer.valueOf(adNewLaunch.getId()))) {
								return adNewLaunch;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Des:转化对象数据
	 */
	private List<AdNewLaunch> getAdNewLaunchList(
			JSONArray js_small) {
		// A bad element stops the loop, and the entries converted before it are still returned.
		List<AdNewLaunch> adNewLaunchList = new ArrayList<AdNewLaunch>();
		try {
			for (int i = 0; i < js_small.length(); i++) {
				JSONObject jo_a_small = js_small.getJSONObject(i);
				AdNewLaunch adNewLaunch = HomeManager.getInstance().getAdNewLaunch(jo_a_small);
				adNewLaunchList.add(adNewLaunch);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return adNewLaunchList;

	}

	/*
		 * 次数判断
		 */
	private boolean isPopAdForPeople(Context mContext, int popAdType, int id_a) {
		// Returns false if the list for the type holds the same id with timestamp -1 or a
		// timestamp from today. Otherwise it returns true, including when the record is missing or
		// fails to parse. Example: [12,-1] blocks id 12 forever, while [12, yesterday's time] does
		// not block it.
		try {

			String po = SmartStorageManager.getProperty(
					"KEY_popAdForPeople_IDSV03_CHANNEL", mContext);
			if (StringUtils.isNotEmpty(po)) {
				JSONObject jsonObject = new JSONObject(po);

				// 判断是否可以调用
				if(popAdType == 3){
					JSONArray popAdForLaw = jsonObject.getJSONArray("popAdForLaw");
					
					for (int i = 0; i < popAdForLaw.length(); i++) {
						JSONArray jo_small = popAdForLaw.getJSONArray(i);
						int popAdForLaw_id = jo_small.getInt(0);
						long popAdForLaw_ts = jo_small.getLong(1);
						// 判断ID
						if (popAdForLaw_id == id_a) {
							// 判断时间
							if(popAdForLaw_ts == -1){
								return false;
							}else{
								if(DateTools.isToday(popAdForLaw_ts)){
									return false;
								}
							}
						}
					}
				}else if(popAdType == 4){
					JSONArray popAdForComm = jsonObject.getJSONArray("popAdForComm");
					
					for (int i = 0; i < popAdForComm.length(); i++) {
						JSONArray jo_small = popAdForComm.getJSONArray(i);
						int popAdForComm_id = jo_small.getInt(0);
						long popAdForComm_ts = jo_small.getLong(1);
						// 判断ID
						if (popAdForComm_id == id_a) {
							// Logs each matching comm entry and whether it is the permanent -1
							// form.
							LogUtils.i("applog","------popAdForComm_id,"+ popAdForComm_id+",popAdForComm_ts,"+ popAdForComm_ts+",if(popAdForComm_ts==-1),"+(popAdForComm_ts==-1));
							// 判断时间
							if(popAdForComm_ts == -1){
								return false;
							}else{
								if(DateTools.isToday(popAdForComm_ts)){
									return false;
								}
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * @Des:获取通用对象 popAdForComm, 依次查找 cityNoDef, counNoDef, cityDef, counDef
	 */
	private AdNewLaunch getPopAdForComm(Context mContext, String res_data_small) {
		try {
			// Searches cityNoDef, counNoDef, cityDef, then counDef, and returns the first allowed
			// entry. Picks from the first three lists must also pass the weekly check. Each is
			// flagged needRecord with "Forever", so it is counted for the week and stored with -1.
			JSONObject jo = new JSONObject(res_data_small);

			try {
				if (JSONUtils.isJsonHasKey(jo, "popAdForComm")) {
					JSONObject jo_popAdForLaw = jo.getJSONObject("popAdForComm");
					 
					if (JSONUtils.isJsonHasKey(jo_popAdForLaw, "cityNoDef")) {
						JSONArray js_small = jo_popAdForLaw
								.getJSONArray("cityNoDef");
						List<AdNewLaunch> adNewLaunchList = getAdNewLaunchList(js_small);
						for (AdNewLaunch adNewLaunch : adNewLaunchList) {
							if (isPopAdForPeople(mContext, 4,Integer.valueOf(adNewLaunch.getId()))) {
								if(isCanShowPop(mContext)){
									adNewLaunch.setNeedRecord(true);
									adNewLaunch.setTimeToLiveType("Forever");
									return adNewLaunch;
								}
							}
						}
					}
					if (JSONUtils.isJsonHasKey(jo_popAdForLaw, "counNoDef")) {
						JSONArray js_small = jo_popAdForLaw
								.getJSONArray("counNoDef");
						List<AdNewLaunch> adNewLaunchList = getAdNewLaunchList(js_small);
						for (AdNewLaunch adNewLaunch : adNewLaunchList) {
							if (isPopAdForPeople(mContext, 4,Integer.valueOf(adNewLaunch.getId()))) {
								if(isCanShowPop(mContext)){
									adNewLaunch.setNeedRecord(true);
									adNewLaunch.setTimeToLiveType("Forever");
									return adNewLaunch;
								}
							}
						}
					}
					if (JSONUtils.isJsonHasKey(jo_popAdForLaw, "cityDef")) {
						JSONArray js_small = jo_popAdForLaw
								.getJSONArray("cityDef");
						List<AdNewLaunch> adNewLaunchList = getAdNewLaunchList(js_small);
						for (AdNewLaunch adNewLaunch : adNewLaunchList) {
							if (isPopAdForPeople(mContext, 4,Integer.valueOf(adNewLaunch.getId()))) {
								if(isCanShowPop(mContext)){
									adNewLaunch.setNeedRecord(true);
									adNewLaunch.setTimeToLiveType("Forever");
									return adNewLaunch;
								}
							}
						}
					}
					if (JSONUtils.isJsonHasKey(jo_popAdForLaw, "counDef")) {
						JSONArray js_small = jo_popAdForLaw
								.getJSONArray("counDef");
						List<AdNewLaunch> adNewLaunchList = getAdNewLaunchList(js_small);
						for (AdNewLaunch adNewLaunch : adNewLaunchList) {
							// Fallback list: only the shown-id record is checked, and the entry is
							// returned without the weekly check or flags.
							if (isPopAdForPeople(mContext, 4, Integer.valueOf(adNewLaunch.getId()))) {
								return adNewLaunch;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no list yields an allowed entry or the data fails to parse. apppop_json
		// then posts 100000.
		return null;
	}
}
