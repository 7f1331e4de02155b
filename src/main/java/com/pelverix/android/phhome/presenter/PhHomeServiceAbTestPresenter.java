/*
 * Fetches home-feed ad A/B test settings for the "service" channel as soon as the presenter is
 * built, and merges the results into the fixed ad flow list kept by PhHomeFeedsDataUtils. The
 * constructor sends the ad_router request. Its callback parses common ads plus a map from position
 * id to A/B version, and returns flags that choose the follow-ups. Each follow-up is posted to the
 * app Handler and runs only while the activity is alive: type 0 asks PhHomeV3Activity to refresh,
 * and type 1 sends the personal-ad request built from personnalAdMap. That map is the state shared
 * by the two requests, so the router response must be parsed before the personal request is sent.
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

public class PhHomeServiceAbTestPresenter {

    //首池列表广点通ab_test流程-start--------------------

    private static String channel = "service";
    /**
     * Maps each personal-ad position id to its A/B version string. It is cleared and rebuilt on
     * every router parse, then read both when the personal request is built and when its response
     * is applied.
     */
    Map<String, String> personnalAdMap = new HashMap<>();
    Activity mActivity;
    /**
     * Cached location data fetched once and reused. Only element 0 is read, and it is cast to long
     * as the ad location id.
     */
    Object[] objectsCity;
    /**
     * User JSON cached after the first successful lookup. Both requests derive the token from it.
     */
    JSONObject js_user;

    /**
     * mActivity must be a PhHomeV3Activity for a type 0 refresh to reach the view. Any other
     * activity makes the cast in handlerDataSetChanged throw, and the exception is caught.
     */
    public PhHomeServiceAbTestPresenter(Activity activity) {
        this.mActivity = activity;
        init();
    }

    private void init() {
        initData();
    }

    private void initData() {
        abTestAdRouterBizData();
    }

    /**
     * 模块ad_router接口请求
     */
    private void abTestAdRouterBizData() {
        // Defaults sent when lookups fail: location 0, a null token and an empty device token.
        try {
            long m_Ad_Location_Id = 0;
            String token = null;
            String devicetoken = "";
            try {
                if (objectsCity == null) {
                    objectsCity = PhHome.getPhHomeService().getCity(mActivity);
                }
                if (objectsCity != null) {
                    // Element 0 must be a boxed Long. Any other type throws inside this single
                    // try, which skips the user and device-token lookups that follow, and the
                    // request still goes out with whatever was gathered so far.
                    m_Ad_Location_Id = (long) objectsCity[0];
                }
                if (js_user == null) {
                    js_user = UserAccountService.getInstance().getUser(mActivity);
                }
                if (js_user != null) {
                    token = PhHomeUtils.getToken(js_user);
                }
                devicetoken = PhHome.getPhHomeService().getDeviceToken(mActivity);
            } catch (Throwable ex) {
                ex.getMessage();
            }

            new AbTestAdRouterBiz().getHttpApiModel(mActivity, channel, m_Ad_Location_Id, token, devicetoken, new IHttpCallback() {
                @Override
                public void callback(String code, Object result) {
                    // The result is expected to be a String. A null result triggers no follow-up
                    // at all.
                    if (result != null) {
                        try {
                            String strResult = (String) result;
                            //解析首池的所有数据-start
                            int[] homePageAbTestflag = setHomePageAbTestData(mActivity, strResult);
                            // Example: a response whose commonAd changed one position and whose
                            // personnalAd has two keys gives [1,1,0], so both a view refresh (type
                            // 0) and the personal request (type 1) are posted. Index 2 is always 0
                            // as returned by setHomePageAbTestData.
                            if (homePageAbTestflag[0] == 1) {
                                //通知更新列表数据
                                notifyDataSetChanged(0);
                            }
                            if (homePageAbTestflag[1] == 1) {
                                //通知更新列表数据
                                notifyDataSetChanged(1);
                            }
                            if (homePageAbTestflag[2] == 1) {
                                //通知更新列表数据
                                notifyDataSetChanged(2);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 首页所有AbTest处理
     *
     * @param context  Context
     * @param response String
     * @return 更新标志：[首池数据, 个性化数据, 0]
     */
    public int[] setHomePageAbTestData(Context context, String response) {
        // Expects {"commonAd":{pos:{adInfo, abRuleResult}}, "personnalAd":{pos:{abRuleResult}}}.
        // Either section may be absent.
        JSONObject jsonObject;
        int homePageAbTestflag = 0;
        int personAbTestflag = 0;
        try {
            //解析首池的所有数据-start
            personnalAdMap.clear();
            JSONObject js_data = new JSONObject(response);
            if (JSONUtils.isJsonHasKey(js_data, "commonAd")) {
                JSONObject js_commonAd = js_data.getJSONObject("commonAd");
                Iterator commonAdKeys = js_commonAd.keys();
                while (commonAdKeys.hasNext()) {
                    String homePage_positionId = String.valueOf(commonAdKeys.next());
                    jsonObject = js_commonAd.getJSONObject(homePage_positionId);
                    // Null when an entry has no adInfo or cannot be built; such positions are
                    // skipped without affecting the flag.
                    AdNewLaunch abTestAdNewLaunch = getAdNewLaunchForAbTest(jsonObject);
                    if (abTestAdNewLaunch != null) {
                        boolean result = PhHomeFeedsDataUtils.setAdflowHomeFixedList(context, channel, homePage_positionId, abTestAdNewLaunch);
                        // Set once when any position reports a change to the fixed list, and never
                        // reset within this call.
                        if (result)
                            homePageAbTestflag = 1;
                    }
                }
            }
            //解析首池的所有数据-end
            //上面的数据处理完后，在解析个性化的数据
            //处理个性化数据
            if (JSONUtils.isJsonHasKey(js_data, "personnalAd")) {
                JSONObject js_personnalAd = js_data.getJSONObject("personnalAd");
                Iterator personnalAdkeys = js_personnalAd.keys();
                while (personnalAdkeys.hasNext()) {
                    String homePagePersonnal_positionId = String.valueOf(personnalAdkeys.next());
                    // The flag depends only on the presence of a key; a missing version is still
                    // stored, as an empty string.
                    personAbTestflag = 1;
                    String currentABVersion = "" + getAbtestAbVersion(js_personnalAd.getJSONObject(homePagePersonnal_positionId));
                    personnalAdMap.put(homePagePersonnal_positionId, currentABVersion);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        //最后一个0标志ab456
        return new int[]{homePageAbTestflag, personAbTestflag, 0};
    }

    /**
     * Builds the ad from adInfo and stamps it with the entry's version. Returns null if adInfo is
     * missing or building the ad throws. A missing version does not cause null, because
     * getAbtestAbVersion falls back to an empty string.
     */
    private AdNewLaunch getAdNewLaunchForAbTest(JSONObject jsonObject_abtest) {
        AdNewLaunch abTestAdNewLaunch = null;
        try {
            JSONObject jsonObject = jsonObject_abtest.getJSONObject("adInfo");
            abTestAdNewLaunch = PhHome.getAdNewLaunch(jsonObject);
            abTestAdNewLaunch.setAbVersion(getAbtestAbVersion(jsonObject_abtest));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return abTestAdNewLaunch;
    }

    /**
     * 获取abtest-version
     *
     * @param jsonObject_abtest JSONObject
     * @return String
     */
    private String getAbtestAbVersion(JSONObject jsonObject_abtest) {
        // Returns an empty string when abRuleResult or its bigData field is absent, so callers
        // never get null from here.
        String abTestVer = "";
        try {
            JSONObject abRuleResult = jsonObject_abtest.getJSONObject("abRuleResult");
            abTestVer = abRuleResult.getString("bigData");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return abTestVer;
    }

    /**
     * 个性化广点通abtest数据Biz调用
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
            // Without a logged-in token no personal request is sent, so personal positions keep
            // their current data and versions.
            if (StringUtils.isEmpty(token)) {
                return;
            }

        } catch (Throwable ex) {
            ex.getMessage();
        }

        try {
            // Sends the current contents of personnalAdMap, so setHomePageAbTestData must already
            // have filled it.
            new AbTestAdPersonBiz().getHttpApiModel(mActivity, token, personnalAdMap, channel, new IHttpCallback() {
                @Override
                public void callback(String code, Object result) {
                    if (result != null) {
                        try {
                            String strResult = (String) result;
                            // Only a view refresh follows, never another personal request, so the
                            // two requests cannot trigger each other in a loop.
                            boolean homePagePersonalflag = setHomePagePersonal3Data(mActivity, strResult);
                            if (homePagePersonalflag) {
                                //通知更新列表数据
                                notifyDataSetChanged(0);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * abtest5过滤个性化广点通练阿里
     *
     * @param context  Context
     * @param response String
     * @return 是否有数据更新
     */
    public boolean setHomePagePersonal3Data(Context context, String response) {
        // Walks the keys of personnalAdMap, not the keys of the response, so response positions
        // missing from the map are ignored. Example: map {p1:"A", p2:"B"} with response
        // {"p1":{...}} replaces p1's entry with version A and only relabels p2's existing entry as
        // B. The method returns true if either store call reports a change.
        boolean flag = false;
        try {
            JSONObject js_data = new JSONObject(response);
            Iterator<String> commonAdkeys = personnalAdMap.keySet().iterator();
            while (commonAdkeys.hasNext()) {
                String homePage_positionId = commonAdkeys.next();
                String abTestVer = personnalAdMap.get(homePage_positionId);
                if (JSONUtils.isJsonHasKey(js_data, homePage_positionId)) {
                    JSONObject jsonObject_abtest = js_data.getJSONObject(homePage_positionId);
                    AdNewLaunch adNewLaunch = PhHome.getAdNewLaunch(jsonObject_abtest);
                    adNewLaunch.setAbVersion(abTestVer);
                    LogUtils.i("applog", "abtestplatform service personal positionId = " + homePage_positionId + " ,abversio=" + abTestVer);
                    //个性化广点通abtest接口返回数据，在个性化广点通数据结果中，(广点通循环位置固定数据不变)
                    boolean flag_temp = PhHomeFeedsDataUtils.setAdflowHomeFixedList(context, channel, homePage_positionId, adNewLaunch);
                    if (flag_temp)
                        flag = true;
                } else {
                    //如果个性化abtest去掉了广点通，把老数据中广点通的abversion更新掉
                    boolean flag_temp = PhHomeFeedsDataUtils.setAdflowHomeDataAbVersion(context, channel, homePage_positionId, abTestVer);
                    if (flag_temp)
                        flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 通知更新列表数据
     */
    public void notifyDataSetChanged(int type) {
        try {
            // Posting defers the work to the handler's looper instead of running it inside the
            // HTTP callback. When no handler is available, the notification is silently dropped.
            Handler mHandler = AppHandler.getAppHandler();
            if (mHandler != null) {
                Message message = new Message();
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                message.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            // A message that arrives after the activity starts finishing does
                            // nothing, which avoids refreshing or issuing requests for a closing
                            // screen.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                mHandler.sendMessage(message);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通知更新列表数据
     */
    public void handlerDataSetChanged(int type) {
        // Only types 0 and 1 are handled; any other value, including 2, does nothing.
        switch (type) {
            case 0: {
                try {
                    ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.AbTest_Service_Refresh, null);
                    ((PhHomeV3Activity) mActivity).notifyViewStates(event);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    abTestAdPersonBizData();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    //首池列表广点通abtest流程-end--------------------
}
