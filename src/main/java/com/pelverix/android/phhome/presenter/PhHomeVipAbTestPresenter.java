/*
 * Fetches A/B test ad configuration for the "member" channel and feeds it into the home feed. The
 * constructor starts the router request at once, using the cached city, the user token and the
 * device token. setHomePageAbTestData parses the response: common ads are stored directly through
 * PhHomeFeedsDataUtils, and personal-ad position ids are kept in personnalAdMap together with
 * their AB label. When personal positions were found, notifyDataSetChanged(1) queues a second
 * request on the app handler that sends this map; its answer either stores an ad for each position
 * or only records the AB label. Any stored change leads to notifyDataSetChanged(0), which asks
 * PhHomeV3Activity to refresh its member views.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.AbTestAdPersonBiz;
import com.pelverix.android.phhome.httpbiz.AbTestAdRouterBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeFeedsDataUtils;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PhHomeVipAbTestPresenter {
    
    /**
     * Channel key sent with both requests and used as the storage key when ads are saved; it is
     * static, so every instance shares it.
     */
    private static String channel = "member";
    
    Activity mActivity;
    /**
     * User JSON cached after the first lookup and reused by the personal request; it stays null if
     * no user is returned, so the next call looks it up again.
     */
    JSONObject js_user;
    /**
     * City data cached in the same way; element 0 is read as the city id and must be a Long for
     * the cast to succeed.
     */
    Object[] objectsCity;
    /**
     * Maps each personal-ad position id to its AB label; the router response fills it, and the
     * personal request and its response handler read it.
     */
    Map<String, String> personnalAdMap = new HashMap<>();
    
    public PhHomeVipAbTestPresenter(Activity activity) {
        mActivity = activity;
        init();
    }
    
    private void init() {
        initData();
    }
    
    private void initData() {
        abTestAdRouterBizData();
    }
    
    private void abTestAdRouterBizData() {
        // Values sent when lookups fail: city id 0, a null token and an empty device id. All
        // lookups share one try, so a failure at the city step also skips the token and device
        // lookups.
        long cityId = 0;
        
        String token = null;
        String deviceId = "";
        
        try {
            
            if (objectsCity == null) {
                objectsCity = PhHome.getPhHomeService().getCity(mActivity);
            }
            
            if (objectsCity != null) {
                cityId = (long) objectsCity[0];
            }
            
            if (js_user == null) {
                js_user = UserAccountService.getInstance().getUser(mActivity);
            }
            
            if (js_user != null) {
                token = PhHomeUtils.getToken(js_user);
            }
            
            deviceId = PhHome.getPhHomeService().getDeviceToken(mActivity);
            
        } catch (Throwable t) {
            // A failure in any lookup is ignored here, and the request below is still sent with
            // whatever values were gathered.
            t.getMessage();
        }
        
        try {
            AbTestAdRouterBiz abTestAdRouterBiz = new AbTestAdRouterBiz();
            // The callback receives the raw response body; a null body is ignored, and a body that
            // is not a String fails the cast and is printed.
            abTestAdRouterBiz.getHttpApiModel(mActivity, channel, cityId, token, deviceId, new IHttpCallback() {
                @Override
                public void callback(String code, Object obj) {
                    
                    if (obj != null) {
                        try {
                            String value = (String) obj;
                            // results[0] flags stored common ads and results[1] flags found
                            // personal positions; each one queues its own handler task, so a
                            // response with both leads to a refresh and a personal request.
                            int[] results = setHomePageAbTestData(mActivity, value);
                            if (results[0] == 1) {
                                notifyDataSetChanged(0);
                            }
                            if (results[1] == 1) {
                                notifyDataSetChanged(1);
                            }
                            if (results[2] == 1) {
                                notifyDataSetChanged(2);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears personnalAdMap, then walks two optional objects. Example:
     * {"commonAd":{"p1":{...}},"personnalAd":{"p2":{"abRuleResult":{"bigData":"B"}}}} stores an ad
     * for p1 if the store accepts it, maps p2 to "B" and returns {1,1,0}. A parse failure stops
     * the work but keeps any flags already set.
     */
    public int[] setHomePageAbTestData(final Context mContext, String content) {
        boolean hasCommonAd = false;
        boolean hasPersonalAd = false;
        try {
            personnalAdMap.clear();
            JSONObject object = new JSONObject(content);
            JSONObject json;
            AdNewLaunch adNewLaunch = null;
            
            if (JSONUtils.isJsonHasKey(object, "commonAd")) {
                JSONObject jsonObject = object.getJSONObject("commonAd");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    json = jsonObject.getJSONObject(key);
                    adNewLaunch = getAdNewLaunchForAbTest(json);
                    // Entries whose adInfo is missing or cannot be turned into an ad yield null
                    // and are skipped, and the loop goes on; a missing AB label only leaves the
                    // label empty.
                    if (adNewLaunch == null) {
                        continue;
                    }
                    if (PhHomeFeedsDataUtils.setAdflowHomeFixedList(mContext, channel, key, adNewLaunch)) {
                        hasCommonAd = true;
                    }
                }
            }
            
            if (JSONUtils.isJsonHasKey(object, "personnalAd")) {
                JSONObject jsonObject = object.getJSONObject("personnalAd");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // The flag is set as soon as a key exists, before its value is read, so even
                    // an entry that cannot be read makes the personal request go out.
                    hasPersonalAd = true;
                    json = jsonObject.getJSONObject(key);
                    // The label is stored as a string; a missing abRuleResult or bigData is stored
                    // as the empty string.
                    personnalAdMap.put(key, "" + getAbtestAbVersion(json));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return new int[]{hasCommonAd ? 1 : 0, hasPersonalAd ? 1 : 0, 0};
    }
    
    private AdNewLaunch getAdNewLaunchForAbTest(JSONObject json) {
        AdNewLaunch adNewLaunch = null;
        
        try {
            adNewLaunch = PhHome.getAdNewLaunch(json.getJSONObject("adInfo"));
            adNewLaunch.setAbVersion(getAbtestAbVersion(json));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return adNewLaunch;
    }
    
    /**
     * Reads abRuleResult.bigData; any lookup failure returns the empty string instead of throwing.
     */
    private String getAbtestAbVersion(JSONObject json) {
        try {
            JSONObject abRuleResult = json.getJSONObject("abRuleResult");
            return abRuleResult.getString("bigData"); // AB标签
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Sends personnalAdMap with the user token; when the token is empty, the method returns before
     * any request, so personal ads are fetched only when a user token is available.
     */
    private void abTestAdPersonBizData() {
        
        String token = null;
        try {
            
            if (js_user == null) {
                js_user = UserAccountService.getInstance().getUser(mActivity);
            }
            
            if (js_user != null) {
                token = PhHomeUtils.getToken(js_user);
            }
            
            if(StringUtils.isEmpty(token)) {
                return;
            }
            
        } catch (Throwable t) {
            // An exception before the empty check leaves the token null, and the code below still
            // runs.
            t.getMessage();
        }
        
        try {
            AbTestAdPersonBiz abTestAdPersonBiz = new AbTestAdPersonBiz();
            abTestAdPersonBiz.getHttpApiModel(mActivity, token, personnalAdMap, channel, new IHttpCallback() {
                
                @Override public void callback(String code, Object obj) {
                    if (obj != null) {
                        try {
                            String value = (String) obj;
                            // A stored change triggers only a refresh; no further request is
                            // chained from here.
                            boolean hasData = setHomePagePersonal3Data(mActivity, value);
                            if (hasData) {
                                notifyDataSetChanged(0);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the keys of personnalAdMap as the expected positions, not the keys of the response.
     * Example: for the map {p2:"B", p3:"A"} and the response {"p2":{...}}, it stores an ad for p2
     * labelled "B" and only updates the label of the stored p3 data to "A". It returns true if
     * either store call reported success.
     */
    public boolean setHomePagePersonal3Data(final Context mContext, String content) {
        boolean flag = false;
        try {
            JSONObject object = new JSONObject(content);
            for (String positionId : personnalAdMap.keySet()) {
                String abVersion = personnalAdMap.get(positionId);
                
                /** 1. 设置广告 */
                if (JSONUtils.isJsonHasKey(object, positionId)) {
                    
                    AdNewLaunch adNewLaunch = PhHome.getAdNewLaunch(object.getJSONObject(positionId));
                    adNewLaunch.setAbVersion(abVersion);
                    
                    LogUtils.i("applog", "abtestplatform member personal positionId = " + positionId + " ,abversio=" + abVersion);
                    
                    /** 设置广告 */
                    boolean isSuccess = PhHomeFeedsDataUtils.setAdflowHomeFixedList(mContext, channel, positionId, adNewLaunch);
                    if (isSuccess) {
                        flag = true;
                    }
                } else {
                    boolean isSuccess = PhHomeFeedsDataUtils.setAdflowHomeDataAbVersion(mContext, channel, positionId, abVersion);
                    if (isSuccess) {
                        flag = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return flag;
    }
    
    /**
     * The work is posted as an IHandlerExecute message to the app handler rather than run inside
     * the HTTP callback; if no app handler exists, the notification is dropped.
     */
    public void notifyDataSetChanged(final int type) {
        
        try {
            
            Handler handler = AppHandler.getAppHandler();
            if (null != handler) {
                Message message = new Message();
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                message.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            // The check runs when the message is handled, not when it is queued,
                            // so an activity that has started finishing in the meantime is not
                            // touched.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                handler.sendMessage(message);
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Type 0 refreshes the activity's member views with an AbTest_Member_Refresh event, type 1
     * starts the personal request, and any other value does nothing. The cast needs mActivity to
     * be a PhHomeV3Activity; otherwise the ClassCastException is printed.
     */
    public void handlerDataSetChanged(int type) {
        switch (type) {
             case 0: {
                 try {
                     ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.AbTest_Member_Refresh, null);
                     ((PhHomeV3Activity) mActivity).notifyViewStates(event);
                 } catch (Throwable e) {
                     e.printStackTrace();
                 }
                 break;
             }
            case 1: {
                try {
                    abTestAdPersonBizData();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
         }
                
    }
}
