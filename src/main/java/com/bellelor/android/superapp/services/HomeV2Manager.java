/*
 * Loads and caches the home-page configuration, turns it into a HomeMerger of ad entries, and
 * records which pop-up ads have been shown. A caller first requests the index via home_merger_v
 * and reads a HomeApp (version and city scope) from it with getHomeApp. It then requests the
 * versioned file via home_merger_json, passes the response through gethome_mergerJson to cache it,
 * and parses the cached text with gethome_merger. The parsed HomeMerger is kept in the singleton's
 * home_merger field, which the open* methods read when they launch an entry through
 * gotoAdNewLaunch. Pop-up history is one JSON document in storage holding four lists of [id, ts]
 * pairs; initPopAdForPeopleList must create it before savePopAdForPeopleList can record anything,
 * and isPopAdForPeople reads it back.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.utils.AsyncHttpRunner;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.HomeMerger;
import com.bellelor.android.superapp.vo.PageComponent;
import com.bellelor.android.superapp.vo.TabSelecter;
import com.bellelor.android.superapp.vo.UserLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeV2Manager {
	
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static HomeV2Manager homeV2Manager = null;
	/**
	 * Parsed home configuration shared by every caller of the singleton. It stays null until
	 * setHomeMerger runs or getHomeMerger finds a cached response, and the open* methods do
	 * nothing while it is null.
	 */
	private HomeMerger home_merger = null;
	/**
	 * Synchronized so that two threads calling this at the same time cannot each create an
	 * instance.
	 */
	public synchronized static HomeV2Manager getInstance() {
		if (homeV2Manager == null)
			homeV2Manager = new HomeV2Manager();
		return homeV2Manager;
	}
	
	
	/**
	 * Replaces the shared configuration, for example after a fresh response has been parsed with
	 * gethome_merger.
	 */
	public void setHomeMerger(HomeMerger homeMerger) {
		this.home_merger = homeMerger;
	}
	/**
	 * Lazily fills the shared field from the stored response only (type 1), never from the
	 * network. If nothing is stored, the field stays null and the next call tries again; parse
	 * errors are printed and the current field is returned.
	 */
	public HomeMerger getHomeMerger(Context context) {
		try {
			if(home_merger==null){
				String res_home_merger_json = gethome_mergerJson(context, null, 1, "");
				if(res_home_merger_json!=null && !res_home_merger_json.equals("")){
					home_merger = HomeV2Manager.getInstance().gethome_merger(context, res_home_merger_json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return home_merger;
	}
	

	/**
	 * Home page new GET JSON
	 * 
	 */
	public void home_merger_v(Context context, 
			RequestListener requestListener) {

		// Empty parameters and an empty header map; the request is a signed GET whose result goes
		// only to requestListener.
		HttpParameters params = new HttpParameters();
		String url = ServiceConfig.getHomeMergeNewUrl() + "index.json";
		AsyncHttpRunner.requestAndHeadJsonSign(context, url, params,
				new HashMap(), "GET", requestListener);

	}
	
	/**
	 * Reads the "apphome" object from a response and maps it onto HomeApp with Gson. Returns null
	 * if the text is not JSON or has no "apphome" object.
	 */
	public HomeApp getHomeApp(Context context,String res_home_merger_v){
		HomeApp homeApp=null;
		try {			
			JSONObject js_apphome = new JSONObject(res_home_merger_v).getJSONObject("apphome");	
			Gson gson = new Gson();
			homeApp = gson.fromJson(js_apphome.toString(), HomeApp.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return homeApp;
	}
	
	/**
	 * Builds the versioned configuration file name from the current city and the HomeApp version.
	 * homeApp must be non-null, because its scope and version are read without a check.
	 */
	public void home_merger_json(Context context, HomeApp homeApp,
			RequestListener requestListener) {

		HttpParameters params = new HttpParameters();
		
		// "0" is the file for users whose city is not in the scope list. It stays "0" when the
		// city is unknown or not listed.
		String cityId = "0";
		if(scopeHasCityId(context,homeApp.getScope())){
			cityId=HomeManager.getInstance().getCityId(context,null,1);
		}
		// Example: scope [310, 320], current city "310" and version 7 give "apphome_310_7.json";
		// with city "330" the result is "apphome_0_7.json".
		String json_name = "apphome_"+cityId+"_"+homeApp.getVersion()+".json";
		String url = ServiceConfig.getHomeMergeNewUrl() + json_name;
		AsyncHttpRunner.requestAndHeadJsonSign(context, url, params,
				new HashMap(), "GET", requestListener);

	}
	
	/**
	 * True only when the current city id parses as a number and equals one entry of cityids. An
	 * empty city id gives false; a non-numeric one makes Long.valueOf throw, and this method does
	 * not catch it.
	 */
	public boolean scopeHasCityId(Context context,long[] cityids){
		String cityId =HomeManager.getInstance().getCityId(context,null,1);
		if(!StringUtils.isEmpty(cityId)){
			// The boxed Long is unboxed in the comparison below, so values are compared, not
			// references.
			Long cityIdL = Long.valueOf(cityId);
			for(int i=0;i<cityids.length;i++){
				if(cityIdL==cityids[i]){
					return true;
				}
			}
		}	
		return false;
	}
	
	
	/**
	 * type 1 returns whatever response is stored. Any other type parses the "data" object of
	 * response and stores it, unless the stored version key already matches, in which case the
	 * stored copy is returned and the new data is dropped.
	 */
	public String gethome_mergerJson(Context context,String response,int type,String vs){
		String res_data = "";
		if(type==1){
			res_data = SmartStorageManager.getProperty(
					"KEY_HOME_MERGERNEW_RESP", context);
		}else{
			try {			
				JSONObject js_data = new JSONObject(response).getJSONObject("data");		
				
				String vsold = SmartStorageManager.getProperty(
						"KEY_HOME_MERGERNEW_VS", context);
				// The key is the version joined to the current city id, so either one changing
				// counts as new. Example: vs "12" in city "310" gives "12_310", and a later call
				// with the same pair returns the cached text.
				if (vsold != null && !vsold.equals("")
						&& vsold.equals(vs + "_" + HomeManager.getInstance().getCityId(context,null,1))) {
					res_data = SmartStorageManager.getProperty(
							"KEY_HOME_MERGERNEW_RESP", context);
				}else{
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS",
							vs + "_" + HomeManager.getInstance().getCityId(context,null,1), context);
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", js_data.toString(),
							context);
					res_data = js_data.toString();
				}	
			} catch (Exception e) {
				e.printStackTrace();
				res_data = SmartStorageManager.getProperty(
						"KEY_HOME_MERGERNEW_RESP", context);
			}		
		}			
		return res_data;
	}
	
	/**
	 * Always returns a HomeMerger, empty if res_data is not JSON. Each section is parsed in its
	 * own try block, so one malformed section leaves only that field unset while the others are
	 * still filled.
	 */
	public HomeMerger gethome_merger(Context context,String res_data){
		HomeMerger homeMerger = new HomeMerger();
		try {
			
			JSONObject js_data = new JSONObject(res_data);		
			try {
				// Sections are optional; a missing key leaves the matching HomeMerger field at its
				// default.
				if(JSONUtils.isJsonHasKey(js_data, "delivery")){
					AdNewLaunch delivery = getAdNewLaunch(js_data.getJSONObject("delivery"));	
					homeMerger.setDelivery(delivery);
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if(JSONUtils.isJsonHasKey(js_data, "homePageComponent")){
					JSONArray js_homePageComponent = js_data.getJSONArray("homePageComponent");	
					List<PageComponent> arr_homePageComponent =  getPageComponentList(js_homePageComponent);
					homeMerger.setHomePageComponent(arr_homePageComponent);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if(JSONUtils.isJsonHasKey(js_data, "coupon")){
					AdNewLaunch coupon = getAdNewLaunch(js_data.getJSONObject("coupon"));
					homeMerger.setCoupon(coupon);
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "vpay")){
					AdNewLaunch vpay = getAdNewLaunch(js_data.getJSONObject("vpay"));
					homeMerger.setVpay(vpay);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "membershipCode")){
					AdNewLaunch membershipCode = getAdNewLaunch(js_data.getJSONObject("membershipCode"));
					homeMerger.setMembershipCode(membershipCode);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "preorderSmall")){
					AdNewLaunch preorderSmall = getAdNewLaunch(js_data.getJSONObject("preorderSmall"));
					homeMerger.setPreorderSmall(preorderSmall);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// bootStrapAd and secondFloor hold "local" and "country" arrays. After merging, local
			// entries come first, so the first local entry wins and a country entry is used only
			// when there are no local ones.
			try {
				if(JSONUtils.isJsonHasKey(js_data, "bootStrapAd")){
					List<AdNewLaunch> arr_bootStrapAd = getCommonAdNewLaunch(js_data.getJSONObject("bootStrapAd"));
					if(arr_bootStrapAd.size()>0){
						AdNewLaunch bootStrapAd = arr_bootStrapAd.get(0);
						homeMerger.setBootStrapAd(bootStrapAd);
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "deliverySmall")){
					AdNewLaunch deliverySmall = getAdNewLaunch(js_data.getJSONObject("deliverySmall"));
					homeMerger.setDeliverySmall(deliverySmall);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				if(JSONUtils.isJsonHasKey(js_data, "secondFloor")){
					List<AdNewLaunch> arr_secondFloor = getCommonAdNewLaunch(js_data.getJSONObject("secondFloor"));
					if(arr_secondFloor.size()>0){
						AdNewLaunch secondFloor = arr_secondFloor.get(0);
						homeMerger.setSecondFloor(secondFloor);
					}
				}							
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "grid")){
					JSONArray js_grid = js_data.getJSONArray("grid");	
					List<AdNewLaunch> arr_grid =  getAdNewLaunchList(js_grid);
					homeMerger.setGrid(arr_grid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "homePageFsad")){
					JSONArray js_homePageFsad = js_data.getJSONArray("homePageFsad");	
					List<AdNewLaunch> arr_homePageFsad =  getAdNewLaunchList(js_homePageFsad);
					homeMerger.setHomePageFsad(arr_homePageFsad);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "cardBag")){
					AdNewLaunch cardBag = getAdNewLaunch(js_data.getJSONObject("cardBag"));
					homeMerger.setCardBag(cardBag);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "preorder")){
					AdNewLaunch preorder = getAdNewLaunch(js_data.getJSONObject("preorder"));
					homeMerger.setPreorder(preorder);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "headImg")){
					AdNewLaunch headImg = getAdNewLaunch(js_data.getJSONObject("headImg"));
					homeMerger.setHeadImg(headImg);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_data, "tabImg")){
					JSONArray js_homePageComponent = js_data.getJSONArray("tabImg");	
					List<TabSelecter> arr_tabselecter =  getTabSelecters(js_homePageComponent);	
					homeMerger.setTabImg(arr_tabselecter);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}			
			try {
				if(JSONUtils.isJsonHasKey(js_data, "sociActi")){
					AdNewLaunch sociActi = getAdNewLaunch(js_data.getJSONObject("sociActi"));
					homeMerger.setSociActi(sociActi);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
		return homeMerger;
	}
	
	/**
	 * Gson maps the plain fields, and the raw "action" object is then stored separately as
	 * tpaction, which gotoAdNewLaunch later dispatches. Returns null if the mapping throws, so
	 * lists built from this may hold null entries.
	 */
	public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
		AdNewLaunch coupon = null;
		try {			
			Gson gson = new Gson();
			
			coupon = gson.fromJson(js_adNewLaunch.toString(), AdNewLaunch.class);
			// Without an "action" key, tpaction keeps whatever Gson or the class default set.
			if(JSONUtils.isJsonHasKey(js_adNewLaunch, "action")){
				JSONObject js_action = js_adNewLaunch.getJSONObject("action");
				coupon.setTpaction(js_action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupon;
	}
	
	/**
	 * An element that is not a JSON object throws inside the loop, which ends parsing there;
	 * components parsed before it are kept.
	 */
	public List<PageComponent> getPageComponentList(JSONArray arr_homePageComponent) {
		List<PageComponent> coupons_cat = new ArrayList<PageComponent>();
		try {						
			for (int i = 0; i < arr_homePageComponent.length(); i++) {
				JSONObject js_daypart = arr_homePageComponent.getJSONObject(i);
				PageComponent daypart = getPageComponent(js_daypart);			
				coupons_cat.add(daypart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return coupons_cat;
	}
	
	public PageComponent getPageComponent(JSONObject js_pageComponent) {
		PageComponent coupons_cat = new PageComponent();
		try {			
			try {
				if(JSONUtils.isJsonHasKey(js_pageComponent, "id")){
					coupons_cat.setId(js_pageComponent.getLong("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_pageComponent, "title")){
					coupons_cat.setTitle(js_pageComponent.getString("title"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_pageComponent, "imgSrc")){
					coupons_cat.setImgSrc(js_pageComponent.getString("imgSrc"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_pageComponent, "large")){
					JSONObject js_large = js_pageComponent.getJSONObject("large");
					AdNewLaunch large = getAdNewLaunch(js_large);			
					coupons_cat.setLarge(large);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(JSONUtils.isJsonHasKey(js_pageComponent, "small")){
					JSONArray js_small = js_pageComponent.getJSONArray("small");
					List<AdNewLaunch> arr_small = getAdNewLaunchList(js_small);
					coupons_cat.setSmall(arr_small);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return coupons_cat;
	}
	
	/**
	 * Parses an array of entries in order; a non-object element stops the loop and keeps the
	 * entries before it.
	 */
	public List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small) {
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {						
			for (int i = 0; i < js_small.length(); i++) {
				JSONObject js_daypart = js_small.getJSONObject(i);
				AdNewLaunch daypart = getAdNewLaunch(js_daypart);			
				coupons_cat.add(daypart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return coupons_cat;
	}
	
	
	
	/**
	 * Returns the "local" entries followed by the "country" entries. Both helpers catch their own
	 * errors, so an object with neither key gives an empty list.
	 */
	public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_data) {
		List<AdNewLaunch> adLaunchs = new ArrayList<AdNewLaunch>();
		try {			
			List<AdNewLaunch> adLaunchLocal = getAdNewLaunchLocal(js_data);		
			List<AdNewLaunch> adLaunchCountry = getAdNewLaunchCountry(js_data);
			adLaunchLocal.addAll(adLaunchCountry);
			return adLaunchLocal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adLaunchs;
	}
	
	
	/**
	 * Reads only the "local" array. Returns an empty list when the key is missing, and a partial
	 * list when an element is not an object.
	 */
	public List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data) {
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {	
			if(JSONUtils.isJsonHasKey(js_data, "local")){
				JSONArray js_dayparts = js_data.getJSONArray("local");
				for (int i = 0; i < js_dayparts.length(); i++) {
					JSONObject js_daypart = js_dayparts.getJSONObject(i);
					AdNewLaunch daypart = getAdNewLaunch(js_daypart);			
					coupons_cat.add(daypart);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return coupons_cat;
	}
	
	/**
	 * Same as getAdNewLaunchLocal but for the "country" array.
	 */
	public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data) {
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {
			if(JSONUtils.isJsonHasKey(js_data, "country")){
				JSONArray js_dayparts = js_data.getJSONArray("country");
				for (int i = 0; i < js_dayparts.length(); i++) {
					JSONObject js_daypart = js_dayparts.getJSONObject(i);
					AdNewLaunch daypart = getAdNewLaunch(js_daypart);			
					coupons_cat.add(daypart);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return coupons_cat;
	}			

	/**
	 * Uses the field directly rather than getHomeMerger, so nothing happens until the
	 * configuration has been set or loaded.
	 */
	public void openDelivery(Activity mcontext) {
		try {
			if(home_merger!=null){
				if(home_merger.getDelivery()!=null){
					AdNewLaunch adNewLaunch = home_merger.getDelivery();										
					HomeV2Manager.getInstance().gotoAdNewLaunch(mcontext,adNewLaunch);
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void openPreorder(Activity mcontext) {
		try {
			if(home_merger!=null){
				if(home_merger.getPreorder()!=null){
					AdNewLaunch adNewLaunch = home_merger.getPreorder();										
					HomeV2Manager.getInstance().gotoAdNewLaunch(mcontext,adNewLaunch);
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Opens the sociActi entry.
	 */
	public void openFixbar(Activity mcontext) {
		try {
			if(home_merger!=null){
				if(home_merger.getSociActi()!=null){
					AdNewLaunch adNewLaunch = home_merger.getSociActi();										
					HomeV2Manager.getInstance().gotoAdNewLaunch(mcontext,adNewLaunch);
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void openVpay(Activity mcontext) {
		try {
			if(home_merger!=null){
				if(home_merger.getVpay()!=null){
					AdNewLaunch adNewLaunch = home_merger.getVpay();										
					HomeV2Manager.getInstance().gotoAdNewLaunch(mcontext,adNewLaunch);
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * Sends the user to login when the entry needs it and no user is signed in; otherwise it
	 * passes the stored action object and its parsed form to the scheme handler. A null
	 * adNewLaunch throws here, and the exception is caught and printed.
	 */
	public void gotoAdNewLaunch(Activity context,AdNewLaunch adNewLaunch) {
		try {	
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
			if (userLogin==null && adNewLaunch.isNeedLogin()) {
				CommonManager.getInstance().gotoLogin(context);
			}else{
				HomeManager.getInstance().sysSchemeAction(context, adNewLaunch.getTpaction(),HomeManager.getInstance().getParseUriJson(adNewLaunch.getTpaction(), context), "2");
			}	
		} catch (Exception e) {
			 e.printStackTrace();
		}		
	}
	
	/**
	 * Parses each element with getTabSelecter; a non-object element ends the loop and keeps the
	 * earlier tabs.
	 */
	public List<TabSelecter> getTabSelecters(JSONArray arr_tabSelecter) {
		List<TabSelecter> tabSelecters = new ArrayList<TabSelecter>();
		try {						
			for (int i = 0; i < arr_tabSelecter.length(); i++) {
				JSONObject js_daypart = arr_tabSelecter.getJSONObject(i);
				TabSelecter tabSelecter = getTabSelecter(js_daypart);			
				tabSelecters.add(tabSelecter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tabSelecters;
	}	
	
	/**
	 * Same two steps as getAdNewLaunch: a Gson mapping, then the raw "action" object kept as
	 * tpaction. Returns null on failure.
	 */
	public TabSelecter getTabSelecter(JSONObject js_adNewLaunch) {
		TabSelecter tabSelecter = null;
		try {			
			Gson gson = new Gson();
			
			tabSelecter = gson.fromJson(js_adNewLaunch.toString(), TabSelecter.class);
			if(JSONUtils.isJsonHasKey(js_adNewLaunch, "action")){
				JSONObject js_action = js_adNewLaunch.getJSONObject("action");
				tabSelecter.setTpaction(js_action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabSelecter;
	}

	
	/**
	 * Returns a map with one entry only when both key and value are non-empty; otherwise the map
	 * is empty, never null.
	 */
	public Map getTCMapKeyValue(String key,String value){
		Map kv = new HashMap();
		try {
			if(StringUtils.isNotEmpty(key)&&StringUtils.isNotEmpty(value)){
				kv.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return kv;
	}
	
	
	
	/**
	 * apppop index
	 * 
	 */
	public void apppop_index(Context context, 
			RequestListener requestListener) {
		// Signed GET for the pop-up index. Errors while building the request are printed, and
		// requestListener is not notified of them.
		try {
			HttpParameters params = new HttpParameters();
			String method = "index.json";
			String url = ServiceConfig.getApppopUrl() + method;
			AsyncHttpRunner.requestAndHeadJsonSign(context, url, params,
					new HashMap(), "GET", requestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * apppop GET JSON
	 * 
	 */
	public void apppop_json(Context context,HomeApp homeApp, 
			RequestListener requestListener) {
		// Chooses the city the same way as home_merger_json, but against the pop-up base URL. Here
		// a non-numeric city id from scopeHasCityId is caught, and no request is sent.
		try {
			HttpParameters params = new HttpParameters();		
			String cityId = "0";
			if(scopeHasCityId(context,homeApp.getScope())){
				cityId=HomeManager.getInstance().getCityId(context,null,1);
			}
			String json_name = "apphome_"+cityId+"_"+homeApp.getVersion()+".json";
			String url = ServiceConfig.getApppopUrl() + json_name;
			AsyncHttpRunner.requestAndHeadJsonSign(context, url, params,
					new HashMap(), "GET", requestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * type 1 returns "" because pop-up data is never cached. Other types return the "data" object
	 * as text, or "" if response is not JSON or has no "data".
	 */
	public String get_apppop_json(Context context,String response,int type,String vs){
		String res_data = "";
		if(type==1){
			res_data = "";
		}else{
			try {			
				JSONObject js_data = new JSONObject(response).getJSONObject("data");		
				res_data = js_data.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}			
		return res_data;
	}

	/**
	 * Seeds storage with the four empty lists only when nothing is stored yet, so existing history
	 * survives repeated calls. This must run before savePopAdForPeopleList, which ignores an empty
	 * store.
	 */
	public void initPopAdForPeopleList(Context context) {
		try {						
			String res_data = SmartStorageManager.getProperty(
					"KEY_popAdForPeople_IDSV03", context);
			if(StringUtils.isEmpty(res_data)){
				JSONObject js_data = new JSONObject();
				
				JSONArray js_popAdForPeople = new JSONArray();						
				js_data.put("popAdForPeople", js_popAdForPeople);
				
				JSONArray js_popAdForQRQM = new JSONArray();	
				js_data.put("popAdForQRQM", js_popAdForQRQM);
				
				JSONArray js_popAdForLaw = new JSONArray();	
				js_data.put("popAdForLaw", js_popAdForLaw);
				
				JSONArray js_popAdForComm = new JSONArray();	
				js_data.put("popAdForComm", js_popAdForComm);
				
				SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03",
						js_data.toString(), context);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * type selects the list: 1 popAdForPeople, 2 popAdForQRQM, 3 popAdForLaw, 4 popAdForComm. Any
	 * other type writes the document back unchanged. Each branch rebuilds its list, then appends
	 * [id, ts] for the new showing.
	 */
	public void savePopAdForPeopleList(Context context,int type,int id,String timeToLiveType) {
		try {						
			String res_data = SmartStorageManager.getProperty(
					"KEY_popAdForPeople_IDSV03", context);
			// An empty store makes the call a no-op, so nothing is recorded until
			// initPopAdForPeopleList has run.
			if(StringUtils.isNotEmpty(res_data)){
				JSONObject js_data = new JSONObject(res_data);
				
				if(type==1){
					JSONArray js_popAdForPeople = js_data.getJSONArray("popAdForPeople");
					JSONArray js_new_popAdForPeople = new JSONArray();
					// Pruning: pairs with ts -1 (permanent) and pairs stamped today are kept, and
					// older daily pairs are dropped. Example: a "Daily" pair saved yesterday
					// disappears on the next save of the same list.
					for (int i = 0; i < js_popAdForPeople.length(); i++) {
						JSONArray arr_id_ts = js_popAdForPeople.getJSONArray(i);
						long ts = arr_id_ts.getLong(1);
						if(ts==-1){
							js_new_popAdForPeople.put(arr_id_ts);
						}else if(DateTools.isToday(ts)){
							js_new_popAdForPeople.put(arr_id_ts);
						}						
					}
					JSONArray arr_new_id_ts = new JSONArray();
					arr_new_id_ts.put(id);
					// Only the exact text "Daily" gives a timestamp, which blocks the ad for the
					// rest of today. Any other value, including null, stores -1 and blocks it for
					// good.
					if(StringUtils.isNotEmpty(timeToLiveType)&&timeToLiveType.equals("Daily")){
						arr_new_id_ts.put(System.currentTimeMillis());
					}else{
						arr_new_id_ts.put(-1);
					} 
					
					// Existing pairs with the same id are not removed, so one id can appear more
					// than once; isPopAdForPeople checks every pair.
					js_new_popAdForPeople.put(arr_new_id_ts);						
					js_data.put("popAdForPeople", js_new_popAdForPeople);
				}else if(type==2){
					
						JSONArray js_popAdForQRQM = js_data.getJSONArray("popAdForQRQM");
						JSONArray js_new_popAdForQRQM = new JSONArray();
						for (int i = 0; i < js_popAdForQRQM.length(); i++) {
							JSONArray arr_id_ts = js_popAdForQRQM.getJSONArray(i);
							long ts = arr_id_ts.getLong(1);
							if(ts==-1){
								js_new_popAdForQRQM.put(arr_id_ts);
							}else if(DateTools.isToday(ts)){
								js_new_popAdForQRQM.put(arr_id_ts);
							}						
						}
						JSONArray arr_new_id_ts = new JSONArray();
						arr_new_id_ts.put(id);
						if(StringUtils.isNotEmpty(timeToLiveType)&&timeToLiveType.equals("Daily")){
							arr_new_id_ts.put(System.currentTimeMillis());
						}else{
							arr_new_id_ts.put(-1);
						} 								
						js_new_popAdForQRQM.put(arr_new_id_ts);
						
						js_data.put("popAdForQRQM", js_new_popAdForQRQM);
					
				}else if(type==3){
					
					JSONArray js_popAdForLaw = js_data.getJSONArray("popAdForLaw");
					JSONArray js_new_popAdForLaw = new JSONArray();
					for (int i = 0; i < js_popAdForLaw.length(); i++) {
						JSONArray arr_id_ts = js_popAdForLaw.getJSONArray(i);
						long ts = arr_id_ts.getLong(1);
						if(ts==-1){
							js_new_popAdForLaw.put(arr_id_ts);
						}else if(DateTools.isToday(ts)){
							js_new_popAdForLaw.put(arr_id_ts);
						}						
					}
					JSONArray arr_new_id_ts = new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType)&&timeToLiveType.equals("Daily")){
						arr_new_id_ts.put(System.currentTimeMillis());
					}else{
						arr_new_id_ts.put(-1);
					} 								
					js_new_popAdForLaw.put(arr_new_id_ts);
					
					js_data.put("popAdForLaw", js_new_popAdForLaw);
					
				}else if(type==4){
					
					JSONArray js_popAdForComm = js_data.getJSONArray("popAdForComm");
					JSONArray js_new_popAdForComm = new JSONArray();
					for (int i = 0; i < js_popAdForComm.length(); i++) {
						JSONArray arr_id_ts = js_popAdForComm.getJSONArray(i);
						long ts = arr_id_ts.getLong(1);
						if(ts==-1){
							js_new_popAdForComm.put(arr_id_ts);
						}else if(DateTools.isToday(ts)){
							js_new_popAdForComm.put(arr_id_ts);
						}						
					}
					JSONArray arr_new_id_ts = new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType)&&timeToLiveType.equals("Daily")){
						arr_new_id_ts.put(System.currentTimeMillis());
					}else{
						arr_new_id_ts.put(-1);
					} 								
					js_new_popAdForComm.put(arr_new_id_ts);
					
					js_data.put("popAdForComm", js_new_popAdForComm);
					
				}
				
				// The whole document is written back, holding the rebuilt list and the three
				// untouched lists.
				SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03",
						js_data.toString(), context);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the first "counDef" entry under popAdForLaw that history type 3 still allows, or
	 * null when there is none or the text cannot be parsed.
	 */
	public AdNewLaunch getPopAdForLaw(Context context, String res_data) {
		try {			
			JSONObject js_data = new JSONObject(res_data);		
			try {
				if(JSONUtils.isJsonHasKey(js_data, "popAdForLaw")){
					JSONObject js_popAdForLaw = js_data.getJSONObject("popAdForLaw");
					if(JSONUtils.isJsonHasKey(js_popAdForLaw, "counDef")){
						JSONArray js_counDef = js_popAdForLaw.getJSONArray("counDef");
						List<AdNewLaunch> arr_counDef = getAdNewLaunchList(js_counDef);
						for(AdNewLaunch adNewLaunch:arr_counDef){
							if(isPopAdForPeople(context, 3, adNewLaunch.getId())){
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
	 * Returns true (may show) unless a stored [id, ts] pair for this id has ts -1 (shown once,
	 * never again) or a ts that falls today (shown today under "Daily"). Also true when nothing is
	 * stored, the type is not 1-4, or parsing fails.
	 */
	// Ad ids now come as text; one that is not a number is never in the stored list.
	public boolean isPopAdForPeople(Context context,int type,String id) {
		// Integer.parseInt also throws NumberFormatException for null, so a null id is treated as
		// showable too.
		try {
			return isPopAdForPeople(context, type, Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Any matching pair that is permanent or stamped today returns false at once. A matching daily
	 * pair from an earlier day does not stop the scan, so a later duplicate pair can still block
	 * the ad.
	 */
	public boolean isPopAdForPeople(Context context,int type,int id) {
		try {			
			String res_data = SmartStorageManager.getProperty(
					"KEY_popAdForPeople_IDSV03", context);
			if(StringUtils.isNotEmpty(res_data)){
				JSONObject js_data = new JSONObject(res_data);
				if(type==1){
					JSONArray js_popAdForPeople = js_data.getJSONArray("popAdForPeople");
					for (int i = 0; i < js_popAdForPeople.length(); i++) {
						JSONArray arr_id_ts = js_popAdForPeople.getJSONArray(i);
						int popAdForPeople_id = arr_id_ts.getInt(0);
						long popAdForPeople_ts = arr_id_ts.getLong(1);	
						if(popAdForPeople_id==id){
							if(popAdForPeople_ts==-1){
								return false;
							}else if(DateTools.isToday(popAdForPeople_ts)){
								return false;
							}
						}																
					}
				}else if(type==2){
					JSONArray js_popAdForQRQM = js_data.getJSONArray("popAdForQRQM");
					for (int i = 0; i < js_popAdForQRQM.length(); i++) {
						JSONArray arr_id_ts = js_popAdForQRQM.getJSONArray(i);
						int popAdForQRQM_id = arr_id_ts.getInt(0);
						long popAdForQRQM_ts = arr_id_ts.getLong(1);	
						if(popAdForQRQM_id==id){
							if(popAdForQRQM_ts==-1){
								return false;
							}else if(DateTools.isToday(popAdForQRQM_ts)){
								return false;
							}
						}																
					}
				}else if(type==3){
					JSONArray js_popAdForLaw = js_data.getJSONArray("popAdForLaw");
					for (int i = 0; i < js_popAdForLaw.length(); i++) {
						JSONArray arr_id_ts = js_popAdForLaw.getJSONArray(i);
						int popAdForLaw_id = arr_id_ts.getInt(0);
						long popAdForLaw_ts = arr_id_ts.getLong(1);	
						if(popAdForLaw_id==id){
							if(popAdForLaw_ts==-1){
								return false;
							}else if(DateTools.isToday(popAdForLaw_ts)){
								return false;
							}
						}																
					}
				}else if(type==4){
					JSONArray js_popAdForComm = js_data.getJSONArray("popAdForComm");
					for (int i = 0; i < js_popAdForComm.length(); i++) {
						JSONArray arr_id_ts = js_popAdForComm.getJSONArray(i);
						int popAdForComm_id = arr_id_ts.getInt(0);
						long popAdForComm_ts = arr_id_ts.getLong(1);	
						if(popAdForComm_id==id){
							if(popAdForComm_ts==-1){
								return false;
							}else if(DateTools.isToday(popAdForComm_ts)){
								return false;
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
	 * Gathers the still-showable type 4 entries from cityNoDef, counNoDef, cityDef and counDef in
	 * that order, then returns the one with the highest threshold. Returns null when none qualify
	 * or res_data is not JSON.
	 */
	public AdNewLaunch getPopAdForComm2(Context context, String res_data) {
		
		
		List<AdNewLaunch> adNewLaunchList = new ArrayList<AdNewLaunch>();
		try {			
			JSONObject js_data = new JSONObject(res_data);		
			try {
				if(JSONUtils.isJsonHasKey(js_data, "popAdForComm")){
					JSONObject js_popAdForComm = js_data.getJSONObject("popAdForComm");
					
					// Missing arrays are skipped; an exception in any one stops the gathering, but
					// entries already collected are still ranked.
					if(JSONUtils.isJsonHasKey(js_popAdForComm, "cityNoDef")){
						JSONArray js_cityNoDef = js_popAdForComm.getJSONArray("cityNoDef");
						List<AdNewLaunch> arr_cityNoDef = getAdNewLaunchList(js_cityNoDef);
						for(AdNewLaunch adNewLaunch:arr_cityNoDef){
							if(isPopAdForPeople(context, 4, adNewLaunch.getId())){
								adNewLaunchList.add(adNewLaunch);
							}
						}						
					}
					if(JSONUtils.isJsonHasKey(js_popAdForComm, "counNoDef")){
						JSONArray js_counNoDef = js_popAdForComm.getJSONArray("counNoDef");
						List<AdNewLaunch> arr_counNoDef = getAdNewLaunchList(js_counNoDef);
						for(AdNewLaunch adNewLaunch:arr_counNoDef){
							if(isPopAdForPeople(context, 4, adNewLaunch.getId())){
								adNewLaunchList.add(adNewLaunch);
							}
						}	
					}
					if(JSONUtils.isJsonHasKey(js_popAdForComm, "cityDef")){
						JSONArray js_cityDef = js_popAdForComm.getJSONArray("cityDef");
						List<AdNewLaunch> arr_cityDef = getAdNewLaunchList(js_cityDef);
						for(AdNewLaunch adNewLaunch:arr_cityDef){
							if(isPopAdForPeople(context, 4, adNewLaunch.getId())){
								adNewLaunchList.add(adNewLaunch);
							}
						}	
					}
					if(JSONUtils.isJsonHasKey(js_popAdForComm, "counDef")){
						JSONArray js_counDef = js_popAdForComm.getJSONArray("counDef");
						List<AdNewLaunch> arr_counDef = getAdNewLaunchList(js_counDef);
						for(AdNewLaunch adNewLaunch:arr_counDef){
							if(isPopAdForPeople(context, 4, adNewLaunch.getId())){
								adNewLaunchList.add(adNewLaunch);
							}
						}	
					}						
				}					
			} catch (Exception e) {
				e.printStackTrace();
			}
			AdNewLaunch adNewLaunch = null;
			if(adNewLaunchList!=null&&adNewLaunchList.size()>0){
				adNewLaunch = getBigThreshold(adNewLaunchList);
			}
			return adNewLaunch;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;		

	}
	
	/**
	 * True when the flag has any non-empty value. A storage exception also gives true, so the law
	 * pop-up is then treated as already shown.
	 */
	public boolean isShowedPopAdForLaw(Context context) {		
		try {
			String read = SmartStorageManager.getProperty(
					"KEY_IS_SHOWED_LOW", context);
			if (read != null && !read.equals("")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Any non-empty value marks the flag; "true" is what isShowedPopAdForLaw sees afterwards.
	 */
	public void showPopAdForLaw(Context context) {					
		try {
			SmartStorageManager.setProperty("KEY_IS_SHOWED_LOW",
					"true", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The comparison is strict, so ties keep the earliest entry. Example: thresholds 3, 5, 5
	 * return the entry at index 1. An empty list throws in get(0), and that gives null.
	 */
	public AdNewLaunch getBigThreshold(List<AdNewLaunch> adNewLaunchList) {		
		try {
			AdNewLaunch adNewLaunch = adNewLaunchList.get(0);
			for(int i=0;i<adNewLaunchList.size();i++){
				if(adNewLaunch.getThreshold()<adNewLaunchList.get(i).getThreshold()){
					adNewLaunch = adNewLaunchList.get(i);
				}
			}
			return adNewLaunch;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
