package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.phonegap.JPushPlugin;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.SPUtils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.Home;
import com.bellelor.android.superapp.vo.NewBanner;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.IKFCUIManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {

    NewHomeActivity2 homeActivity;

    boolean isFirstResume;
    private Home home;

    AlertDialog aMapLocationDialog;
    AlertDialog user_token_validAlertDialog;
    private Handler common_qrjumpHandler;

    public void common_qrjump(String token, final String qrc){
        homeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
            }
        });
        HomeManager.getInstance().common_qrjump(homeActivity, token, qrc, new IHttpRep() {
            @Override
            public void onError(String[] errResult) {
                LogUtils.i("applog", "------onError,common_qrjump," + errResult[1]);
                Message msg = new Message();
                msg.what = 100000;
                msg.obj = qrc;
                common_qrjumpHandler.sendMessage(msg);
            }
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------onComplete,common_qrjump," + result);
                String[] common_qrjumpResult = HomeManager.getInstance().common_qrjumpJson(homeActivity, result, 2);
                LogUtils.i("applog", "------------onComplete-2,common_qrjump," + Arrays.toString(common_qrjumpResult));
                if (Integer.valueOf(common_qrjumpResult[0]) == 0) {
                    CommonQrjump uimvo = HomeManager.getInstance().get_common_qrjumpJson(homeActivity, common_qrjumpResult[1]);
                    if (uimvo != null && StringUtils.isNotEmpty(uimvo.getTarget())) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = uimvo;
                        common_qrjumpHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        msg.obj = qrc;
                        common_qrjumpHandler.sendMessage(msg);
                    }
                }else{
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = qrc;
                    common_qrjumpHandler.sendMessage(msg);
                }
            }
        });
    }

    private static UserLogin userLogin;
    private Handler timerSendcodeHandler;

    Animation mRotateAnim;
    ImageView home_me_iv_snowbell;
    boolean isLuckydrag = false;

    String type = null;
    String name = null;
    String secname = null;
    String thdname = null;
    String url= null;

    private void thirdLaunch(){
        Uri uri = getIntent().getData();
        if (uri != null) {
            type = uri.getQueryParameter("type");
            name = uri.getQueryParameter("name");
            secname = uri.getQueryParameter("secname");
            thdname = uri.getQueryParameter("thdname");
            url = uri.getQueryParameter("url");
        }
    }
    public boolean canOpenRN;
    private void thdLaunch(){
        if(type!=null){
            if(type.equals("0")){
                if(name.equals("站内信")){
                    if(secname!=null&&!secname.equals("")){
                        if(secname.equals("发票信息")){
                            gotoMsg("FPXX",thdname);
                        }else if(secname.equals("福利活动")){
                            gotoMsg("FLHD",thdname);
                        }else if(secname.equals("到期提醒")){
                            gotoMsg("DQTX",thdname);
                        }else if(secname.equals("订单动态")){
                            gotoMsg("DDDT",thdname);
                        }else if(secname.equals("系统消息")){
                            gotoMsg("XTXX",thdname);
                        }
                    }else{
                        gotoMsg();
                    }
                }else if(name.equals("会员码")){
                    mycodeClick();
                }else if(name.equals("扫一扫")){
                    HomeManager.getInstance().gotoScanQR(homeActivity,true);
                }else if(name.equals("城市选择")){
                    common_cities();
                    type = null;
                    name = null;
                }
            }else if(type.equals("1")){
                refreshNumber();
                if(name.equals("K金商城")){
                    String json = (String) SPUtils.get(homeActivity, "KJSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("优惠券商城")){
                    String json = (String) SPUtils.get(homeActivity, "YHQSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("好物商城")){
                    String json = (String) SPUtils.get(homeActivity, "HWSC", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("K金抽奖")){
                    String json = (String) SPUtils.get(homeActivity, "KJCJ", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("我的订单")){
                    String json = (String) SPUtils.get(homeActivity, "WDDD", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("我的卡券")){
                    String json = (String) SPUtils.get(homeActivity, "WDKQ", "");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else {
                            HomeManager.getInstance().sysSchemeAction(homeActivity,new JSONObject(json),
                                    HomeManager.getInstance().getParseUriJson(new JSONObject(json), homeActivity), false,null);
                            type = null;
                            name = null;
                            secname = null;
                            thdname = null;
                            url = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(type.equals("2")){
                if(name.equals("外送")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject action = HomeManager.getInstance().getNewLinkAction(home.getMwos());
                            if(action !=null){
                                HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                        HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                            }
                            type = null;
                            name = null;
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("K金")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject v2_kgold = home.getV2Kgold();
                            if(v2_kgold!=null&&JSONUtils.isJsonHasKey(v2_kgold,"newLinkAction")){
                                JSONObject action = v2_kgold.getJSONObject("newLinkAction");
                                if(action !=null){
                                    HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                            HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                                }
                                type = null;
                                name = null;
                            }
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("余额")){
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            JSONObject v2_balance = home.getBalance();
                            if(v2_balance!=null&&JSONUtils.isJsonHasKey(v2_balance,"newLinkAction")){
                                JSONObject action = v2_balance.getJSONObject("newLinkAction");
                                if(action !=null){
                                    HomeManager.getInstance().sysSchemeAction(homeActivity,action,
                                            HomeManager.getInstance().getParseUriJson(action, homeActivity),false,null);
                                }
                                type = null;
                                name = null;
                            }
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }else if(name.equals("卡券")){
                    if(userLogin==null){
                        CommonManager.getInstance().gotoLogin(homeActivity);
                    }else
                    {
                        String action = SmartStorageManager.readProperty("KEY_COUPONS", homeActivity);
                        if(action!=null) {
                            try {
                                JSONObject actionJson = new JSONObject(action);
                                HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson,
                                        HomeManager.getInstance().getParseUriJson(actionJson, homeActivity), false, null);
                                type = null;
                                name = null;
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }else if(type.equals("3")){
            }else if(type.equals("4")){
                if(name.equals("3")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Taste_Click", "HomePage_BottomBar-Taste_Click");
                    String key = (String) SPUtils.get(homeActivity, "LeLifeKEY", "");
                    try {
                        JSONObject json = new JSONObject(key);
                        HomeManager.getInstance().v2_sysAction(homeActivity,json,
                                new ActionParam(false,"详情"),true,"lehuo");
                        overridePendingTransition(0, 0);
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                }//好物商城
                if(name.equals("2")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Mall_Click", "HomePage_BottomBar-Mall_Click");
                    String key = (String) SPUtils.get(homeActivity, "ShangChengKey", "");
                    try {
                        JSONObject json = new JSONObject(key);
                        if (userLogin == null) {//判断是否已登录
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else{
                            HomeManager.getInstance().v2_sysAction(homeActivity,json,
                                    new ActionParam(false,"详情"),true,"shangcheng");
                            overridePendingTransition(0, 0);
                        }
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                }//我的
                if(name.equals("4")){
                    TCAgent.onEvent(homeActivity, "A_HomePage_BottomBar-Mine_Click", "HomePage_BottomBar-Mine_Click");
                    try {
                        if(userLogin==null){
                            CommonManager.getInstance().gotoLogin(homeActivity);
                        }else
                        {
                            HomeManager.getInstance().openSysContainer(homeActivity,
                                    HomeManager.getInstance().getFaceLink(), false, null,true,"my");
                            overridePendingTransition(0, 0);
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }else if(type.equals("5")){
                try{
                    HomeManager.getInstance().openSysContainer(homeActivity,
                            url, false, null,false,null);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void thdLaunch3(NewBanner newBanner){
        if(type!=null){
            if(type.equals("3")&&newBanner!=null){
                if(name.equals("新品广告")){
                    if(secname.equals("热门")){
                        if(thdname.equals("热门1")&&newBanner.getTitle().equals("热门1")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门2")&&newBanner.getTitle().equals("热门2")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门3")&&newBanner.getTitle().equals("热门3")){
                            openContainer(newBanner);
                        }else if(thdname.equals("热门4")&&newBanner.getTitle().equals("热门4")){
                            openContainer(newBanner);
                        }
                    }else if(secname.equals("新品")){
                        if(newBanner.getTitle().equals(thdname)){
                            openContainer(newBanner);
                        }
                    }else if(secname.equals("广告")){
                        if(thdname.equals("广告1")&&newBanner.getTitle().equals("广告1")){
                            openContainer(newBanner);
                        }else if(thdname.equals("广告2")&&newBanner.getTitle().equals("广告2")){
                            openContainer(newBanner);
                        }else if(thdname.equals("广告3")&&newBanner.getTitle().equals("广告3")){
                            openContainer(newBanner);
                        }
                    }
                }
            }
        }
    }

    private void openContainer(NewBanner newBanner){
        try{
            if(userLogin==null){
                CommonManager.getInstance().gotoLogin(homeActivity);
            }else {
                HomeManager.getInstance().sysAction(homeActivity,newBanner.getAction(),new ActionParam(false,"详情",2));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void faceClick2(String state,String auth_code){
        if(userLogin==null){
            CommonManager.getInstance().gotoLogin(homeActivity);
        }else
        {
            try {
                HomeManager.getInstance().openSysContainer(homeActivity,
                        HomeManager.getInstance().getFaceLink2(state,auth_code), false, null,true,"my");
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    private IUIManager uiManager;

    //关闭所有 dialog
    public void closeAllDialog(){
        try {
            uiManager.stopBusyDialog(homeActivity);
            if (pushDialog != null) {
                pushDialog.dismiss();
            }
            if(aMapLocationDialog!=null){
                aMapLocationDialog.dismiss();
            }
            if(user_token_validAlertDialog!=null){
                user_token_validAlertDialog.dismiss();
            }
            IKFCUIManager kfcUiManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            kfcUiManager.stopSplash(homeActivity);
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }

    private AlertDialog pushDialog;

    @Override
    protected void onResume() {
        try {
            try{
                if (SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME", homeActivity) == null) {
                    LogUtils.i("applog", "------homeActivity,JPushInterface.onResume");
                    SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
                    JPushInterface.onResume(homeActivity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            String auth_code = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_code", homeActivity);
            String auth_state = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            LogUtils.i("applog", "------auth_code,"+auth_code);
            if(StringUtils.isNotEmpty(auth_state)){
                faceClick2(auth_state,auth_code);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_code", homeActivity);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            }
            if(JPushPlugin.notificationMsg!=null){
                jpushShowMsg(JPushPlugin.notificationMsg);
                JPushPlugin.notificationMsg = null;
            }
            canOpenRN = true;

            super.onResume();
            HomeManager.getInstance().checkReStart(homeActivity);
            HomeManager.getInstance().cleanBackgroundTime(homeActivity);
            if(userLogin!=null&&userLogin.getToken()!=null){
                crm_pri(userLogin.getToken(),"0", null, null);
            }else{
                HomeManager.getInstance().remove_mps_tag(homeActivity);
            }

            initData_2_pager();
            initView_2_pager();

            refreshNumber();

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needPopup();
                    }
                }, 2000);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if(mRotateAnim!=null){
                home_me_iv_snowbell.startAnimation(mRotateAnim);
            }

            if(isLuckydrag){
                refreshLuckyDrawButton();
            }
            refreshUserPhoto();

            LoganManager.getInstance().homeOnResume(homeActivity, isFirstResume, userLogin);

            if (isFirstResume) {
                isFirstResume = false;
            } else {
                aMapLocation(false,true);
                if(userLogin!=null&&userLogin.getToken()!=null){
                    user_token_valid(userLogin.getToken());
                }
                queryPrimeInfoCommon();
            }
        }catch (Throwable e1){
            e1.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("applog", "------onActivityResult------requestCode,"+requestCode);
        try {
            if (1001 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String result = intent.getExtras().getString("result");
                    LogUtils.i("applog", "------onActivityResult,"+result);
                    handleSearchList(result);
                }else if(resultCode == RESULT_CANCELED){
                    LogUtils.i("applog", "------REQ_CODE_SEARCHLIST,RESULT_CANCELED");
                }
            } else if (1002 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String result = intent.getExtras().getString("result");
                    userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getToken())){
                        common_qrjump(userLogin.getToken(),result);
                    }else{
                        common_qrjump("",result);
                    }
                }
            } else if (1004 == requestCode) {
                if (resultCode == RESULT_OK) {
                    timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
