/*
 * Static facade over two singletons: the data and service methods go to PhHomeImpl through
 * mPhHome(), and the navigation methods go to PhHomeRouterImpl. No state is held here; each call
 * fetches its instance through getInstance() and passes the arguments on unchanged. Only init
 * catches and prints failures; every other method lets any exception from the implementation reach
 * the caller.
 */
package com.pelverix.android.phhome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelverix.android.phhome.interfaces.IPhHome;
import com.pelverix.android.phhome.interfaces.IPhHomeService;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ServiceAppModel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhHome {

    /**
     * Single lookup used by all non-routing wrappers, so they all reach whatever
     * PhHomeImpl.getInstance() returns.
     */
    private static IPhHome mPhHome() {
        return PhHomeImpl.getInstance();
    }

    public static void init(Context context, PhHomeConfig config) {
        try {
            // Any Throwable from initialisation is printed and swallowed, so a failed init is
            // invisible to the caller and later calls still go to the same implementation.
            PhHome.mPhHome().init(context, config);
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }

    //云控数据处理代理
    public static AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
        // No null check is done here; the JSON goes to the implementation exactly as received.
        return mPhHome().getAdNewLaunch(js_adNewLaunch);
    }

    public static List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small) {
        return mPhHome().getAdNewLaunchList(js_small);
    }

    public static List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_data) {
        return mPhHome().getCommonAdNewLaunch(js_data);
    }

    public static List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data) {
        return mPhHome().getAdNewLaunchCountry(js_data);
    }

    public static LuckyGame getLuckyGame(JSONObject js_adNewLaunch) {
        return mPhHome().getLuckyGame(js_adNewLaunch);
    }

    public static void setMemberAppModel(MemberAppModel pMemberAppModel) {
        // getMemberAppModel below asks the same singleton for the model, and the service-model
        // pair works the same way.
        PhHome.mPhHome().setMemberAppModel(pMemberAppModel);
    }

    public static MemberAppModel getMemberAppModel() {
        return PhHome.mPhHome().getMemberAppModel();
    }

    public static void setServiceAppModel(ServiceAppModel pServiceAppModel) {
        PhHome.mPhHome().setServiceAppModel(pServiceAppModel);
    }

    public static ServiceAppModel getServiceAppModel() {
        return PhHome.mPhHome().getServiceAppModel();
    }

    public static void tabBarClickGoto(Activity homeActivity, int tabKey) {
        // tabKey is passed through as a plain int; this class does not check its range.
        PhHome.mPhHome().tabBarClickGoto(homeActivity, tabKey);
    }

    public static IPhHomeService getPhHomeService() {
        return PhHome.mPhHome().getPhHomeService();
    }

    public static Map getTCMapUsercode(Context context, String portalSource) {
        // Returns a raw Map from the implementation without copying or typing it.
        return mPhHome().getTCMapUsercode(context, portalSource);
    }

    public static String[] getSslHostList() {
        return PhHome.mPhHome().getSslHostList();
    }

    //--------------------------- HomePageRouter -----------------------------------------------//

    public static void gotoHome(final Activity activity, Bundle extras, boolean animation) {
        // Routing calls use their own singleton and do not pass through mPhHome().
        PhHomeRouterImpl.getInstance().gotoHome(activity, extras, animation);
    }

    public static void openDelivery(final Activity activity) {
        // openDelivery, openPreorder and openScanCode each have a Small counterpart below, and the
        // six differ only in which router method they call.
        PhHomeRouterImpl.getInstance().openDelivery(activity);
    }

    public static void openPreorder(final Activity activity) {
        PhHomeRouterImpl.getInstance().openPreorder(activity);
    }

    public static void openScanCode(final Activity activity) {
        PhHomeRouterImpl.getInstance().openScanCode(activity);
    }

    public static void openDeliverySmall(final Activity activity) {
        PhHomeRouterImpl.getInstance().openDeliverySmall(activity);
    }

    public static void openPreorderSmall(final Activity activity) {
        PhHomeRouterImpl.getInstance().openPreorderSmall(activity);
    }

    public static void openScanCodeSmall(final Activity activity) {
        PhHomeRouterImpl.getInstance().openScanCodeSmall(activity);
    }

    public static void gotoAdNewLaunch(Activity context, AdNewLaunch adNewLaunch) {
        PhHomeRouterImpl.getInstance().gotoAdNewLaunch(context, adNewLaunch);
    }

    public static void sysSchemeAction(Activity context, JSONObject jsonObject) {
        // The JSON object goes to the router as is; this class reads none of its fields.
        PhHomeRouterImpl.getInstance().sysSchemeAction(context, jsonObject);
    }

    public static void floatingBarOnclick(Activity context, String url) {
        PhHomeRouterImpl.getInstance().floatingBarOnclick(context, url);
    }

    public static void openCardBag_Default(Activity context) {
        PhHomeRouterImpl.getInstance().openCardBag_Default(context);
    }

    public static void openEditUserInfo_Default(Activity context) {
        PhHomeRouterImpl.getInstance().openEditUserInfo_Default(context);
    }

    public static void gotoSecondFloor(Activity context) {
        PhHomeRouterImpl.getInstance().gotoSecondFloor(context);
    }

    public static void gotoPrime(Activity context, String typeId) {
        // gotoPrime maps to the router's openUserPrime_Default, and typeId is forwarded unchanged.
        PhHomeRouterImpl.getInstance().openUserPrime_Default(context, typeId);
    }


    /**
     * 前往第三个Tab页面
     */
    public static void gotoTabThird(final Activity context) {
        // Goes straight to the router's gotoTabThird with the same activity.
        PhHomeRouterImpl.getInstance().gotoTabThird(context);
    }

    /**
     * 前往RN Me页面
     */
    public static void gotoRNMe(final Activity context) {
        // Goes straight to the router's gotoRNMe with the same activity.
        PhHomeRouterImpl.getInstance().gotoRNMe(context);
    }

}
