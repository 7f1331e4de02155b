/*
 * Runs the home activity's start-up sequence through the PhHome service. It loads config switches,
 * the whitelist, user state, the offline member code and three home-page flows. It then branches
 * on whether a city is known, records an open event, checks for upgrades and popups, and refreshes
 * the page rule. Every step sits in one try block, so an exception in any call skips all the steps
 * after it.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.PhHomePageRuleBiz;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

public class OnCreateActivityPlug extends ActivityPlug {

    public OnCreateActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            PhHome.getPhHomeService().onActivityCreate();
            // 获取应用配置开关
            PhHome.getPhHomeService().get_appconfig_switch();
            // 拉取应用白名单
            PhHome.getPhHomeService().get_appWhiteList();
            // 校验用户
            PhHome.getPhHomeService().checkUser(mActivity);
            // 初始化离线会员码
            PhHome.getPhHomeService().initOfflineMemberCode();
            // 拉取外送首页流程
            PhHome.getPhHomeService().home_homePage_flow("delivery");
            // 拉取预点餐首页流程
            PhHome.getPhHomeService().home_homePage_flow("preorder");
            // 拉取扫码点餐首页流程
            PhHome.getPhHomeService().home_homePage_flow("scanCode");
            // The login-dependent steps and permission setup run only when getCity returns an
            // array whose second element is non-null.
            Object[] cityModel = PhHome.getPhHomeService().getCity(mActivity);
            if (cityModel != null && cityModel[1] != null) {
                JSONObject loginUser = UserAccountService.getInstance().getUser(mActivity);
                String token = PhHomeUtils.getToken(loginUser);
                // needPopup, payment registration and the AI switch run only for a user with a
                // non-empty token.
                if (StringUtils.isNotEmpty(token)) {
                    LogUtils.i("applog", "------userlogin");
                    PhHome.getPhHomeService().needPopup();
                    PhHome.getPhHomeService().registVPayWithToken(mActivity, PhHomeUtils.getPhone(loginUser), token);
                    // The AI switch is turned on only while the token is still within its valid
                    // time.
                    if (PhHomeTokenValidManager.getInstance().inTokenValidTime(mActivity)) {
                        PhHome.getPhHomeService().homeV5_ai_switch(1);
                    }
                }
                PhHome.getPhHomeService().common_law();
                PhHome.getPhHomeService().initHomePermission();
            } else {
                // With no city, the service is flagged to open city selection itself and the city
                // list is fetched; common_law runs in both branches.
                PhHome.getPhHomeService().setSelfGotoCitySelected(true);
                PhHome.getPhHomeService().common_cities();
                PhHome.getPhHomeService().common_law();
            }
            PhHome.getPhHomeService().clearHorizontalClose(mActivity);

            // doSysopen catches its own exceptions, so a failed analytics event does not stop the
            // remaining start-up calls.
            doSysopen();

            // 检查新版本
            PhHome.getPhHomeService().checkAppUpgrader();

            // 检查关键更新配置日期
            PhHome.getPhHomeService().common_keyUpdateTime_law();

            // 查询弹窗列表
            PhHome.getPhHomeService().initPopAdForPeopleList(mActivity);

            PhHome.getPhHomeService().homeV2();

            Codepush.init_ext_getInfo(mActivity);

            // The callback is empty, so the rule response is not used by this class.
            refreshPhHomePageRule();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void doSysopen() {
        try {
            LogUtils.i("applog", "------doSysopen," + "");
            // Sends an open-page event to the TalkingData agent each time the activity is created.
            TCAgent.onEvent(mActivity, "APPOpenPage", "APP启动");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshPhHomePageRule() {
        try {
            PhHomePageRuleBiz phHomePageRule = new PhHomePageRuleBiz();
            // The second argument is passed as true and the result is ignored here.
            phHomePageRule.getHttpApiModel(mActivity, true, new IHttpCallback() {
                @Override
                public void callback(String httpCode, Object dataModel) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
