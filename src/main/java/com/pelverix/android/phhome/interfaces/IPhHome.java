/*
 * Contract for a home module. init receives a Context and a PhHomeConfig. The current user's
 * ServiceAppModel and MemberAppModel are stored through setter and getter pairs, and
 * getPhHomeService hands out the IPhHomeService. The remaining methods turn JSON ad data into
 * AdNewLaunch or LuckyGame objects.
 */
package com.pelverix.android.phhome.interfaces;

import android.app.Activity;
import android.content.Context;

import com.pelverix.android.phhome.PhHomeConfig;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ServiceAppModel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IPhHome {

    void init(Context context, PhHomeConfig phHomeConfig);

    String[] getSslHostList();

    Map getTCMapUsercode(Context context, String scanChar);

    IPhHomeService  getPhHomeService();

    //设置当前用户服务对象
    void setServiceAppModel(ServiceAppModel serviceAppModel);

    ServiceAppModel getServiceAppModel();

    //设置当前用户会员对象
    void setMemberAppModel(MemberAppModel memberAppModel);

    MemberAppModel getMemberAppModel();

    void tabBarClickGoto(final Activity context, int i);


    //精选保存开屏 广告对象
    AdNewLaunch getAdNewLaunch(final JSONObject ad);

    //精选保存开屏 广告对象
    List<AdNewLaunch> getAdNewLaunchList(final JSONArray ads);

    //精选保存开屏 广告对象
    List<AdNewLaunch> getAdNewLaunchCountry(final JSONObject adCountry);

    //精选保存开屏 广告对象
    List<AdNewLaunch> getCommonAdNewLaunch(final JSONObject adCommon);

    //精选 首层游戏 弹窗对象
    LuckyGame getLuckyGame(final JSONObject advert2);
}
