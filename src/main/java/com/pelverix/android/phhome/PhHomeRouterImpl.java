/*
 * Turns taps on the home screen into navigation. The router is a lazily created singleton with no
 * state of its own. Each method reads the member or service app model from PhHomeImpl and uses it
 * to choose a target. If the model has a configured entry, the method forwards that AdNewLaunch or
 * tpaction to the home service. Otherwise it builds a JSON object with a "url" key (sometimes with
 * a "body" object) and passes it to sysSchemeAction or openMainRNActivity. Most methods catch and
 * print their own exceptions, so callers see no failure.
 */
package com.pelverix.android.phhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

/**
 * SDK 实现类
 */
class PhHomeRouterImpl {

    /**
     * volatile is needed for the double-checked locking below, so that a thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile PhHomeRouterImpl phHomeRouterImpl;





    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private PhHomeRouterImpl() { }


    public static PhHomeRouterImpl getInstance() {
        // This first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (null == phHomeRouterImpl) {
            synchronized (PhHomeRouterImpl.class) {
                if (null == phHomeRouterImpl) {
                    phHomeRouterImpl = new PhHomeRouterImpl();
                }
            }
        }
        return phHomeRouterImpl;
    }


    /**
     * 4、跳转home页面
     *
     * @param context
     */
    public void gotoHome(final Activity context, Bundle params,boolean bBottomBar) {
        try {
            Intent intent = new Intent(context, PhHomeV3Activity.class);
            // With CLEAR_TOP, if PhHomeV3Activity is already in the task, the activities above it
            // are finished and that activity comes to the front instead of a second copy being
            // stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A null bundle is allowed; the intent then carries no extras.
            if (null != params) {
                intent.putExtras(params);
            }
            context.startActivity(intent);
            // When bBottomBar is false, overridePendingTransition(0, 0) turns off the switch
            // animation. It has to follow startActivity to apply to that transition.
            if(!bBottomBar){
                context.overridePendingTransition(0, 0);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 5、跳转vmall列表页面
     */
    public void gotoTab4(final Activity context) {
        try {
            // Signed-out users are sent to login and no tab opens.
            if (UserAccountService.getInstance().getUser(context) == null) {
                //操作未登录，去登陆
                PhHomeImpl.getInstance().getPhHomeService().gotoLogin(context);
            } else {
                // Three outcomes. With no model or no tab4 entry, the built-in vmall URL opens in
                // the RN activity. With a tab4 tpaction, that action runs through sysSchemeAction
                // with true. With a tab4 entry but no tpaction, the same built-in URL is used
                // again. The URL therefore appears twice, and both copies must be changed
                // together.
                if (PhHomeImpl.getInstance().getMemberAppModel() == null || PhHomeImpl.getInstance().getMemberAppModel().getTab4() == null) {
                    JSONObject parmas = new JSONObject();
                    parmas.put("url", "phapplinkurl://t1/PH_TARO_VMALL/jsonPage?name=home&animation=false&tabbar=true&tabbarIndex=3");
                    PhHomeImpl.getInstance().getPhHomeService().openMainRNActivity(context,parmas);
                } else if(PhHomeImpl.getInstance().getMemberAppModel().getTab4().getTpaction()!=null){
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, PhHomeImpl.getInstance().getMemberAppModel().getTab4().getTpaction(),true,null);
                }else{
                    JSONObject parmas = new JSONObject();
                    parmas.put("url", "phapplinkurl://t1/PH_TARO_VMALL/jsonPage?name=home&animation=false&tabbar=true&tabbarIndex=3");
                    PhHomeImpl.getInstance().getPhHomeService().openMainRNActivity(context,parmas);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 6、跳转服务页面
     */
    public void gotoTabThird(final Activity context) {
        try {
            if (UserAccountService.getInstance().getUser(context) == null) {
                PhHomeImpl.getInstance().getPhHomeService().gotoLogin(context);
            } else {
                // Same three-way choice as gotoTab4, except that both fallback paths use
                // sysSchemeAction with false, not openMainRNActivity. The configured action also
                // passes "lehuo" as the last argument, where the other tabs pass null.
                if (PhHomeImpl.getInstance().getMemberAppModel() == null || PhHomeImpl.getInstance().getMemberAppModel().getTab3() == null) {
                    JSONObject parmas = new JSONObject();
                    parmas.put("url", "phapplinkurl://t1/PH_Taro_1/phNewOrderListHome?selectIndex=0&key=defaultOrderList&tabbar=true&tabbarIndex=2&animation=false");
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context,parmas,false,null);
                } else if(PhHomeImpl.getInstance().getMemberAppModel().getTab3().getTpaction()!=null){
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, PhHomeImpl.getInstance().getMemberAppModel().getTab3().getTpaction(),false,"lehuo");
                }else{
                    JSONObject parmas = new JSONObject();
                    parmas.put("url", "phapplinkurl://t1/PH_Taro_1/phNewOrderListHome?selectIndex=0&key=defaultOrderList&tabbar=true&tabbarIndex=2&animation=false");
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context,parmas,false,null);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 7、跳转rnme页面
     */
    public void gotoRNMe(final Activity context) {
        try {
            // Unlike the tab3 and tab4 methods, this one has no login check, so the me page opens
            // for signed-out users too.
            if (PhHomeImpl.getInstance().getMemberAppModel() == null || PhHomeImpl.getInstance().getMemberAppModel().getTab5() == null) {
                JSONObject parmas = new JSONObject();
                parmas.put("url", "phapplinkurl://t1/me?animation=false&tabbar=true&tabbarIndex=4");
                PhHomeImpl.getInstance().getPhHomeService().openMainRNActivity(context,parmas);
            } else if(PhHomeImpl.getInstance().getMemberAppModel().getTab5().getTpaction()!=null){
                PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, PhHomeImpl.getInstance().getMemberAppModel().getTab5().getTpaction(),true,null);
            }else{
                JSONObject parmas = new JSONObject();
                parmas.put("url", "phapplinkurl://t1/me?animation=false&tabbar=true&tabbarIndex=4");
                PhHomeImpl.getInstance().getPhHomeService().openMainRNActivity(context,parmas);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * 点击外卖按钮
     *
     * @param mcontext
     */
    public void openDelivery(final Activity mcontext) {
        try {
            // Operator configuration takes priority. The click is logged with a fixed id and label
            // only on the default path; the configured path logs nothing here.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getDelivery() != null) {
                //点击了外卖，使用运营配置
                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getDelivery());
            } else {
                openDelivery_Default(mcontext);
                // The inner catch swallows a logging failure. Navigation has already started by
                // then, so the failure never reaches the outer handler.
                try {
                    HomeLoganManager.getInstance().loganTypeAdClick("65994595400", "deliveryNew_1");
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 外卖的默认跳转也，即控件的默认跳转
     *
     * @param mcontext
     */
    public void openDelivery_Default(final Activity mcontext) {
        try {
            // The delivery and takeout defaults send the same URL and differ only in the body.
            // Here it is portalType "phhs_delivery" with label "delivery"; openPreorder_Default
            // uses "phpre_takeout" with "takeout".
            JSONObject parmas=new JSONObject();
            parmas.put("url","phapplinkurl://t1/ph_taro_newinfra/indexEntry");
            JSONObject body=new JSONObject();
            body.put("portalType","phhs_delivery");
            body.put("label","delivery");
            parmas.put("body",body);
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext,parmas,false,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击预约按钮
     *
     * @param mcontext
     */
    public void openPreorder(final Activity mcontext) {
        try {
            // Same pattern as openDelivery, using the carryout entry and its own fixed log id and
            // label.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getCarryout() != null) {
                //点击了预约，使用运营配置
                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getCarryout());
            } else {
                openPreorder_Default( mcontext);
                try {
                    HomeLoganManager.getInstance().loganTypeAdClick("65994597800", "carryoutNew_1");
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openPreorder_Default (final Activity mcontext){
        try {
            JSONObject parmas=new JSONObject();
            parmas.put("url","phapplinkurl://t1/ph_taro_newinfra/indexEntry");
            JSONObject body=new JSONObject();
            body.put("portalType","phpre_takeout");
            body.put("label","takeout");
            parmas.put("body",body);
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext,parmas,false,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The scan target needs no body; only the URL is sent.
     */
    public void openScanCode_Default (final Activity mcontext){
        try {
            JSONObject parmas=new JSONObject();
            parmas.put("url","phapplinkurl://t3/scan");
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext,parmas,false,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击二维码按钮
     *
     * @param mcontext
     */
    public void openScanCode(final Activity mcontext) {
        try {
            // Same pattern as openDelivery, using the scanCode entry.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getScanCode() != null) {

                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getScanCode());
            } else {
                openScanCode_Default(mcontext);
                try {
                    HomeLoganManager.getInstance().loganTypeAdClick("65994600200", "scanCodeNew_1");
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击外卖小图
     *
     * @param mcontext
     */
    public void openDeliverySmall(final Activity mcontext) {
        try {
            // The small-picture list is read by position: index 0 is delivery, 1 is preorder, 2 is
            // scan. Each size check is greater than the index it reads. For example, with a
            // two-item list this method and openPreorderSmall use their items, but
            // openScanCodeSmall finds size 2 is not greater than 2 and falls back to the scan
            // default. None of the small-picture methods log a click.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().size() > 0) {
                //点击了外卖，使用运营配置
                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().get(0));
            } else {
                openDelivery_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击预约按钮
     *
     * @param mcontext
     */
    public void openPreorderSmall(final Activity mcontext) {
        try {
            // Index 1 of the small-picture list; the fallback is the takeout default.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().size() > 1) {

                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().get(1));
            } else {
                openPreorder_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击二维码按钮
     *
     * @param mcontext
     */
    public void openScanCodeSmall(final Activity mcontext) {
        try {
            // Index 2 of the small-picture list; the fallback is the scan default.
            if (PhHomeImpl.getInstance().getServiceAppModel() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic() != null && PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().size() > 2) {

                gotoAdNewLaunch(mcontext, PhHomeImpl.getInstance().getServiceAppModel().getSmallPic().get(2));
            } else {
                openScanCode_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转广告位跳转链接
     *
     * @param context
     * @param mdao
     */
    public void gotoAdNewLaunch(Activity context, AdNewLaunch mdao) {
        // There is no try block here, so any exception thrown by the service reaches the caller.
        PhHomeImpl.getInstance().getPhHomeService().gotoAdNewLaunch(context, mdao);
    }

    /**
     * 跳转action对应的链接
     *
     * @param context
     * @param params
     */
    public void sysSchemeAction(Activity context, JSONObject params) {
        // Always passes false and null for the two extra arguments, as the default methods do.
        PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, params,false,null);
    }

    /**
     * 浮标跳转链接
     *
     * @param context
     * @param advertOnClick
     */
    public void floatingBarOnclick(Activity context, String advertOnClick) {
        try {
            if (advertOnClick.startsWith("http") || advertOnClick.startsWith("https")) {
                JSONObject params = new JSONObject();
                params.put("url", "phapplinkurl://t2");
                JSONObject body = new JSONObject();
                body.put("h5", advertOnClick);
                params.put("body", body);
                PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, params,false,null);
            } else {
                if (advertOnClick.startsWith("phapplinkurl:")) {
                    JSONObject params = new JSONObject();
                    params.put("url", advertOnClick);
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, params,false,null);
                } else {
                    JSONObject params = new JSONObject(advertOnClick);
                    PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(context, params,false,null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }




    public void openCardBag_Default(final Activity mcontext){

        // Any failure here is dropped without printing.
        try{
            JSONObject params = new JSONObject();
            params.put("url", "phapplinkurl://t1/PH_Taro_1/phCardbagHome");
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext, params,false,null);


        }catch (Exception e){

        }
    }

    public void openEditUserInfo_Default(final Activity mcontext){
        try{
            JSONObject params = new JSONObject();
            params.put("url", "phapplinkurl://t1/me_editUserInfo");
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext, params,false,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void openUserPrime_Default(final Activity mcontext,String primeMemberTypeId){
        try{
            JSONObject params = new JSONObject();
            // primeMemberTypeId is appended to the query as is. For example, "12" gives
            // "...?primeMemberTypeId=12", and a null id becomes the text "null" through string
            // concatenation.
            params.put("url", "phapplinkurl://t1/PH_Taro_1/phPrimeUseHome?primeMemberTypeId="+primeMemberTypeId);
            PhHomeImpl.getInstance().getPhHomeService().sysSchemeAction(mcontext, params,false,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     *  跳转第二楼层
     * @param activity
     */
    public void gotoSecondFloor(final Activity activity) {
        try {
            // The luckyGame entry takes priority and is passed as the third argument, with null as
            // the second. The secondFloor entry is passed as the second argument, with null as the
            // third. If both are absent, nothing opens. If the member model itself is null, the
            // exception is caught and printed.
            if (PhHome.getMemberAppModel().getLuckyGame() != null) {
                //已存在第二楼层 资源位
                PhHome.getPhHomeService().gotoSecondFloorActivity(activity, null, PhHome.getMemberAppModel().getLuckyGame());
            } else if (PhHome.getMemberAppModel().getSecondFloor() != null){
                //原第二楼层 资源位
                PhHome.getPhHomeService().gotoSecondFloorActivity(activity, PhHome.getMemberAppModel().getSecondFloor(), null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



}
