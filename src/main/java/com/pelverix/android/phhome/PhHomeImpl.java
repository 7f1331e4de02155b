/*
 * Turns home-page JSON into ad, product and game models, routes bottom-tab clicks, and holds
 * shared state for the home module behind one lazily created instance. init stores the context,
 * the environment flag, the host service and the SSL host list from the config. It also registers
 * an exposure listener that logs the JSON of each second exposure. Parsing funnels through
 * getAdNewLaunch, which Gson-maps the object and then attaches raw JSON sub-objects and nested
 * lists, each in its own try. tabBarClickGoto reads the stored MemberAppModel to choose the ids
 * and sources that go with analytics and click logs.
 */
package com.pelverix.android.phhome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.exposure.Exposure;
import com.pelverix.android.exposure.interfaces.IExposureListener;
import com.pelverix.android.phhome.constant.PhHomeConstant;
import com.pelverix.android.phhome.interfaces.IPhHome;
import com.pelverix.android.phhome.interfaces.IPhHomeService;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeTabManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.AdNewLaunchCaseB;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.model.LuckyGame;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ServiceAppModel;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PhHomeImpl implements IPhHome {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile IPhHome phHomeImpl;
    private IPhHomeService mPhHomeService;
    private Context mContext;
    /**
     * Stays null until init is called with a non-null config; getSslHostList returns this array
     * itself, not a copy.
     */
    private String[] sslHostList;
    private PhHomeImpl() {
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each creating one.
     */
    public static IPhHome getInstance() {
        if (phHomeImpl == null) {
            synchronized (PhHomeImpl.class) {
                if (phHomeImpl == null) {
                    phHomeImpl = new PhHomeImpl();
                }
            }
        }
        return phHomeImpl;
    }

    /**
     * Any Throwable is printed and swallowed, so a failed init leaves whatever fields were already
     * assigned and no listener registered, without telling the caller.
     */
    @Override
    public void init(Context context, PhHomeConfig scanConfig) {
    	try{
            this.mContext = context;
            // With a null config only the context is stored; the service stays null, so
            // getPhHomeService falls back to its no-op implementation.
            if(scanConfig != null){
                // Static flag, so the setting reaches all code that reads PhHomeConstant, not only
                // this instance.
                PhHomeConstant.isUAT = scanConfig.isUAT;
                this.mPhHomeService = scanConfig.phHomeService;
                this.sslHostList = scanConfig.sslHostList;
            }

            Exposure.addExposureListener(new IExposureListener() {

                @Override
                public void onSecondExposure(Object exposureElement) {
                    try {
                        HomeLoganManager.getInstance().LoganTypeAdShowing(new JSONObject((String) exposureElement));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstExposure(Object o) {

                }
            });
        }catch(Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public String[] getSslHostList() {
        return this.sslHostList;
    }
    /**
     * Set by callers after the member data loads; tabBarClickGoto reads it for per-tab ad ids and
     * falls back to fixed ids while it is null.
     */
    private MemberAppModel memberAppModel;
    @Override
    public void setMemberAppModel(MemberAppModel pMemberAppModel){
        this.memberAppModel = pMemberAppModel;
    }
    @Override
    public MemberAppModel getMemberAppModel(){
        return this.memberAppModel;
    }

    @Override
    public ServiceAppModel getServiceAppModel() {
        return serviceAppModel;
    }

    @Override
    public void setServiceAppModel(ServiceAppModel serviceAppModel) {
        this.serviceAppModel = serviceAppModel;
    }

    /**
     * Never returns null: without a configured service it builds a new anonymous instance on each
     * call. In that instance every void method does nothing and every value-returning one returns
     * null.
     */
    @Override
    public IPhHomeService getPhHomeService() {
        return mPhHomeService != null?mPhHomeService : new IPhHomeService(){

            @Override
            public void gotoRNBundleSetActivity(Activity activity) {

            }

            @Override
            public void sysSchemeAction(Activity context, JSONObject tpaction, boolean needLogin, String portalSource) {

            }

            @Override
            public void openMainRNActivity(Activity context, JSONObject params) {

            }

            @Override
            public String getDeviceToken(Context context) {
                // Callers of the fallback service get null here, so they must cope with a missing
                // token.
                return null;
            }

            @Override
            public void user_token_extend(String refreshToken) {

            }

            @Override
            public void checkAppUpgrader() {

            }

            @Override
            public void clearHorizontalClose(Context context) {

            }

            @Override
            public void setSelfGotoCitySelected(boolean selfGotoCitySelected) {

            }

            @Override
            public String[] getAMapLocation(Context context) {
                // Null here means no location is available from the fallback service.
                return null;
            }

            @Override
            public void initPopAdForPeopleList(Context context) {

            }

            @Override
            public void cleanReactActivity() {

            }

            @Override
            public void checkUser(Context context) {

            }

            @Override
            public void gotoLogin(Context context) {

            }

            @Override
            public void tokenValid(boolean downRegisterToken) {

            }

            @Override
            public void sendMsg_NoviceGuidance_Gone(int delayMillis) {

            }

            @Override
            public void initOfflineMemberCode() {

            }

            @Override
            public void setBackgroundTime(Context context) {
            }

            @Override
            public void homeV5_ai_switch(final int i) {
            }

            @Override
            public void gotoSecondFloorActivity(final Activity context, final AdNewLaunch secondFloor, final LuckyGame luckyGame) {

            }

            @Override
            public void gotoAdNewLaunch(final Activity context, final AdNewLaunch adNewLaunch) {

            }

            @Override
            public void homeOnCreate(final Activity context) {

            }

            @Override
            public void onActivityCreate() {

            }

            @Override
            public void onActivityDestroy() {

            }

            @Override
            public void onActivityResume() {

            }

            @Override
            public void onREQ_CODE_MIPCACAPTURE(final Activity context, final String mipca) {

            }

            @Override
            public void shareAll(final Activity context, final String content, final String title, final boolean sendSms, final JSONObject tpShareList) {
            }

            @Override
            public Object[] getCity(final Context context) {
                return null;
            }

            @Override
            public void stopLocation() {

            }

            @Override
            public void registVPayWithToken(final Context context, final String mobilePhone, final String userToken) {

            }

            @Override
            public void onReceiveACTION_USER_LOGIN(Activity homeActivity) {

            }

            @Override
            public void onReceiveACTION_USER_REGIST(Activity homeActivity) {

            }

            @Override
            public void onReceiveACTION_CITY_SELECT(Activity homeActivity) {

            }

            @Override
            public void handleSearchList(Activity homeActivity, String phsc) {

            }

            @Override
            public void stopBusyDialog(Context mContext) {
            }

            @Override
            public void showBusyDialog(Context mContext, String str, DialogInterface.OnCancelListener cancelListener) {

            }

            @Override
            public void common_law() {

            }

            @Override
            public void common_keyUpdateTime_law() {

            }

            @Override
            public void initHomePermission() {

            }

            @Override
            public void homeV2() {

            }

            @Override
            public void needPopup() {

            }

            @Override
            public void common_cities() {

            }

            @Override
            public void get_appWhiteList() {

            }

            @Override
            public void get_appconfig_switch() {

            }

            @Override
            public void jpushShowMsg(Activity homeActivity, String content) {

            }

            @Override
            public void home_homePage_flow(String jo) {

            }

        };
    }

    /**
     * Declared after its accessors but used like the other fields; null until setServiceAppModel
     * is called.
     */
    private ServiceAppModel serviceAppModel;

    /**
     * 下面是广告运营位的解析
     */
    @Override
    public List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small) {
        // Parses each array element with getAdNewLaunch. A null array or a non-object element
        // stops the loop, and the items parsed so far are returned. Elements whose parse failed
        // are added as null entries.
        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {
            for (int i = 0; i < js_small.length(); i++) {
                AdNewLaunch adNewLaunch = this.getAdNewLaunch(js_small.getJSONObject(i));
                adNewLaunchList.add(adNewLaunch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchList;
    }

    /**
     * Returns null if the Gson mapping itself fails. Each later optional key sits in its own try,
     * so a bad case_b, versions, androidVersions or products value loses only that part while the
     * others are still attached.
     */
    @Override
    public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
        AdNewLaunch adNewLaunch = null;
        try {
            // Gson fills the plain fields from the serialized JSON; the keys handled below are
            // attached separately as org.json objects or parsed models.
            adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(), AdNewLaunch.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                // Stores the action as a raw JSONObject, which PhHomeUtils.getPortalSource reads
                // later from tab models.
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "case_b")) {
                    // A case_b value that is not an object throws here and leaves caseb unset on
                    // the model.
                    AdNewLaunchCaseB caseb = getAdNewLaunchCaseB(js_adNewLaunch.getJSONObject("case_b"));
                    adNewLaunch.setCaseb(caseb);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "versions")) {
                    adNewLaunch.setTpversions(js_adNewLaunch.getJSONObject("versions"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "androidVersions")) {
                    adNewLaunch.setTpandroidVersions(js_adNewLaunch.getJSONObject("androidVersions"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                if(JSONUtils.isJsonHasKey(js_adNewLaunch, "products")){
                    // Products become FallsProduct models via getFallsProducts, which may contain
                    // null entries for items that failed to map.
                    adNewLaunch.setFallsProductList(getFallsProducts(js_adNewLaunch.getJSONArray("products")));
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Same two-step mapping as getAdNewLaunch but only for action; returns null when Gson fails.
     */
    public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch) {
        AdNewLaunchCaseB adNewLaunchCaseB = null;
        try {
            adNewLaunchCaseB = new Gson().fromJson(js_adNewLaunch.toString(), AdNewLaunchCaseB.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunchCaseB.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchCaseB;
    }

    /**
     * Local entries come first, then country entries are appended. For example, two local and one
     * country entry give a list of three in that order. If a step throws, whatever was assigned
     * before the failure is returned.
     */
    @Override
    public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_data){
        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {
            // The list returned by getAdNewLaunchLocal replaces the initial one, so addAll appends
            // into it.
            adNewLaunchList = getAdNewLaunchLocal(js_data);
            adNewLaunchList.addAll(getAdNewLaunchCountry(js_data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunchList;
    }

    /**
     * An absent local key yields an empty list rather than null.
     */
    private List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data){
        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {
            if(JSONUtils.isJsonHasKey(js_data, "local")){
                JSONArray js_objs = js_data.getJSONArray("local");
                for(int i = 0; i < js_objs.length(); i++) {
                    AdNewLaunch adNewLaunch = this.getAdNewLaunch(js_objs.getJSONObject(i));
                    adNewLaunchList.add(adNewLaunch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return adNewLaunchList;
    }

    /**
     * Mirrors the local parser for the country key; also public, so callers can read country
     * entries alone.
     */
    @Override
    public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data){
        List<AdNewLaunch> adNewLaunchList = new ArrayList<>();
        try {
            if(JSONUtils.isJsonHasKey(js_data, "country")){
                JSONArray js_objs = js_data.getJSONArray("country");
                for(int i = 0; i < js_objs.length(); i++){
                    AdNewLaunch adNewLaunch = this.getAdNewLaunch(js_objs.getJSONObject(i));
                    adNewLaunchList.add(adNewLaunch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return adNewLaunchList;
    }

    /**
     * An element that is not an object ends the loop early, keeping the products already parsed.
     */
    private List<FallsProduct> getFallsProducts(JSONArray jsonArray){
        List<FallsProduct> productList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                productList.add(getFallsProduct(jsonArray.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Returns null if Gson cannot map the object; otherwise the action key is kept as raw JSON on
     * the model.
     */
    public FallsProduct getFallsProduct(JSONObject js_adNewLaunch) {
        FallsProduct fallsProduct = null;
        try {
            fallsProduct = new Gson().fromJson(js_adNewLaunch.toString(), FallsProduct.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                fallsProduct.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return fallsProduct;
    }

    /**
     * Starts from an empty LuckyGame, so callers never get null even when both keys are missing or
     * parsing fails.
     */
    @Override
    public LuckyGame getLuckyGame(JSONObject js_data){
        LuckyGame luckyGame = new LuckyGame();
        try {
            if(JSONUtils.isJsonHasKey(js_data, "local")){
                JSONArray js_objs = js_data.getJSONArray("local");
                // Only the first element is used. An empty local array falls through to country
                // instead of returning.
                if(js_objs!=null && js_objs.length() > 0){
                    JSONObject js_objs_0 = js_objs.getJSONObject(0);
                    luckyGame = new Gson().fromJson(js_objs_0.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }

            // Reached only when local is missing or empty, so a non-empty local array always wins.
            if(JSONUtils.isJsonHasKey(js_data, "country")){
                JSONArray js_objs = js_data.getJSONArray("country");
                if(js_objs!=null && js_objs.length() > 0){
                    JSONObject js_objs_0 = js_objs.getJSONObject(0);
                    luckyGame = new Gson().fromJson(js_objs_0.toString(), LuckyGame.class);
                    return luckyGame;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return luckyGame;
    }

    /**
     * Index values 0 through 4 map to the five bottom tabs; any other index does nothing. Each
     * branch logs the click with ids from memberAppModel, or with fixed ids and position names
     * when that tab's data is missing.
     */
    @Override
    public void tabBarClickGoto(Activity homeActivity, int index) {
        try{
            if (index == 0) {
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_homepage_click", null,getTCMapUsercode(homeActivity, null));
                // From a non-home activity the current screen is closed before routing home, so it
                // is not left on the back stack behind the home screen.
                if (!(homeActivity instanceof PhHomeV3Activity)) {
                    homeActivity.finish();
                }
                // The tab index is recorded before gotoHome so the home screen can read which tab
                // to show.
                PhHomeTabManager.getInstance().setTabIndex(0);
                PhHomeRouterImpl.getInstance().gotoHome(homeActivity, null, false);

                try {
                    if (memberAppModel != null && memberAppModel.getTab1() != null) {
                        HomeLoganManager.getInstance().loganTypeAdClick("" + memberAppModel.getTab1().getId(), memberAppModel.getTab1().getPositionId());
                    } else {
                        // Fallback id and position name, used while the member model or its first
                        // tab is not loaded.
                        HomeLoganManager.getInstance().loganTypeAdClick("3508", "TabImg_1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == 1) {
                if (!(homeActivity instanceof PhHomeV3Activity)) {
                    homeActivity.finish();
                }
                // Same pattern as tab 0 but without the analytics event.
                PhHomeTabManager.getInstance().setTabIndex(1);
                PhHomeRouterImpl.getInstance().gotoHome(homeActivity, null, false);
                try {
                    if (memberAppModel != null && memberAppModel.getTab2() != null) {
                        HomeLoganManager.getInstance().loganTypeAdClick("" + memberAppModel.getTab2().getId(), memberAppModel.getTab2().getPositionId());
                    } else {
                        HomeLoganManager.getInstance().loganTypeAdClick("3509", "TabImg_2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == 2) {
                try {
                    PhHomeRouterImpl.getInstance().gotoTabThird(homeActivity);
                    // Passing 0 and 0 turns off the activity transition animation for this switch.
                    homeActivity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts empty so that, when memberAppModel or its third tab is null, the caught
                // exception leaves no source and the event map gets no source key.
                String portalSource = "";
                try {
                    portalSource = PhHomeUtils.getPortalSource(memberAppModel.getTab3().getTpaction());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The event is sent after navigation and whether or not the portal source was
                // resolved.
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_order_click", null,getTCMapUsercode(homeActivity,portalSource));
                try {
                    if (memberAppModel != null && memberAppModel.getTab3() != null) {
                        HomeLoganManager.getInstance().loganTypeAdClick("" + memberAppModel.getTab3().getId(), memberAppModel.getTab3().getPositionId());
                    } else {
                        HomeLoganManager.getInstance().loganTypeAdClick("3507", "TabImg_3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == 3) {
                // The event is sent before navigating, with only the user code and no source.
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_mall_click", null,getTCMapUsercode(homeActivity,null));
                PhHomeRouterImpl.getInstance().gotoTab4(homeActivity);
                homeActivity.overridePendingTransition(0, 0);
                try {
                    if (memberAppModel != null && memberAppModel.getMyTab() != null) {
                        HomeLoganManager.getInstance().loganTypeAdClick("" + memberAppModel.getTab4().getId(), memberAppModel.getTab4().getPositionId());
                    } else {
                        HomeLoganManager.getInstance().loganTypeAdClick("3510", "TabImg_4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == 4) {
                // Navigation happens first; failures in the lookups after it are caught one by one
                // and do not stop the event or the click log.
                PhHomeRouterImpl.getInstance().gotoRNMe(homeActivity);
                try {
                    PhHomeUtils.getPortalSource(this.memberAppModel.getTab5().getTpaction());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                TCAgent.onEvent(homeActivity, "app_phapp_homepage_mine_click", null,getTCMapUsercode(homeActivity,null));
                try {
                    if (memberAppModel != null && memberAppModel.getTab5() != null) {
                        HomeLoganManager.getInstance().loganTypeAdClick("" + memberAppModel.getTab5().getId(), memberAppModel.getTab5().getPositionId());
                    } else {
                        HomeLoganManager.getInstance().loganTypeAdClick("14118", "TabImg_5");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

    }


    @Override
    public Map getTCMapUsercode(final Context context, String portalSource) {
        Map map = new HashMap();
        try{
            // A failure while fetching the user aborts the try before the source is added, so the
            // map may then be empty even when portalSource is set.
            String uc = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
            if(StringUtils.isNotEmpty(uc)){
                map.put("usercode",uc);
            }
            if(StringUtils.isNotEmpty(portalSource)){
                map.put("source",portalSource);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
}
