package com.pelverix.android.phhome.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;

import org.json.JSONObject;

/**
 * Home page actions (navigation, login, sharing, location, lifecycle) that the home module
 * delegates to the host.
 */
public interface IPhHomeService {

    /**
     * @Description 弹出框选择城市
     */
    public Object[] getCity(final Context context);

    /**
     * @Description 初始化权限
     */
    public void initHomePermission();

    /**
     * @Description 统计事件
     * @params flow 要操作的类型
     */
    public void home_homePage_flow(final String flow);

    public void initPopAdForPeopleList(final Context context);

    /**
     * @Description 检查app升级
     */
    public void checkAppUpgrader();

    public void homeV2();

    public void get_appconfig_switch();

    /**
     * @Description 检查用户信息
     * @params activity
     */
    public void checkUser(final Context activity);

    /**
     * @Description 登录失效
     * @params boolean
     */
    public void tokenValid(boolean valid);

    /**
     * @Description 延长用户期限
     */
    public void user_token_extend(String appid);

    public void common_cities();

    public void common_keyUpdateTime_law();

    public void common_law();

    public void get_appWhiteList();

    /**
     * @Description 跳转第二层游戏界面
     */
    public void gotoSecondFloorActivity(final Activity cxt, AdNewLaunch adNewLaunch, LuckyGame luckyGame);

    void cleanReactActivity();

    /**
     * @Description 登录
     */
    void gotoLogin(final Context context);

    /**
     * @Description 分享
     */
    void shareAll(final Activity activity, String tag, String title, boolean isFloodgates, JSONObject share);

    /**
     * @Description 判断是否需要弹窗
     */
    void needPopup();


    String getDeviceToken(Context context);

    void openMainRNActivity(final Activity activity, JSONObject obj);

    /**
     * @Description 显示请稍等对话框
     * @params message 要显示的文案
     */
    public void showBusyDialog(Context context, String message, DialogInterface.OnCancelListener listener);

    /**
     * @Description 停止菊花
     */
    public void stopBusyDialog(Context context);

    /**
     * @Description 停止定位
     */
    public void stopLocation();

    /**
     * @Description 获取定位的信息
     */
    public String[] getAMapLocation(final Context ctx);

    /**
     * @Description 初始化离线会员码
     */
    public void initOfflineMemberCode();

    /**
     * @Description 新手指引的事件
     */
    public void sendMsg_NoviceGuidance_Gone(final int position);

    /**
     * @Description 跳转原生 React Activty
     */
    void gotoRNBundleSetActivity(final Activity activity);

    /**
     * @Description 对于 精选开屏广告 跳转链接的判断
     */
    void gotoAdNewLaunch(final Activity activity, AdNewLaunch adNewLaunch);

    /**
     * @Description 接收 所选城市 发生改变的广播
     */
    public void onReceiveACTION_CITY_SELECT(final Activity activity);

    /**
     * @Description 接收 用户登录成功的广播
     */
    public void onReceiveACTION_USER_LOGIN(final Activity activity);

    /**
     * @Description 接收 用户注册成功的广播
     */
    public void onReceiveACTION_USER_REGIST(final Activity activity);

    /**
     * @Description 跳转系统标识
     */
    public void sysSchemeAction(final Activity activity, JSONObject extras, boolean isClean, String paramsCity);

    public void setBackgroundTime(final Context context);

    public void registVPayWithToken(final Context context, String appid, String token);

    public void onREQ_CODE_MIPCACAPTURE(final Activity activity, String result);

    public void setSelfGotoCitySelected(boolean selfGotoCitySelected);

    /**
     * Clears the closed state of the horizontal element stored for this context.
     */
    public void clearHorizontalClose(final Context context);

    /**
     * @Description 极光推送消息展示
     * @params activity, content
     */
    public void jpushShowMsg(final Activity activity, String content);

    /**
     * @Description 处理搜索内容的列表页面
     * @params activity, searchContent
     */
    public void handleSearchList(final Activity activity, String searchContent);

    /**
     * @Description 创建精选界面
     * @params activity
     */
    public void homeOnCreate(final Activity activity);

    public void homeV5_ai_switch(final int changecity);

    /**
     * @Description 生命周期
     */
    void onActivityResume();

    /**
     * @Description 生命周期
     */
    void onActivityDestroy();

    /**
     * @Description 生命周期
     */
    void onActivityCreate();
}
