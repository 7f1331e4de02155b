package com.valvivik.idss.framework.sdk.modelv2;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 运行环境（RuntimeCollectFilter）：已装应用、任务、进程、服务与 /proc/<pid>/maps 中的 so/dex
 */
public class _0170RuntimeInfo extends AbstractInfo implements Serializable {

    public _0170RuntimeInfo(String name) {
        super(name);
    }

    /**
     * These lists take the nested AppSimpleInfo, not the modelv1 class, as their declared element
     * type.
     */
    public List<AppSimpleInfo> runtime_UserAppList = new ArrayList<AppSimpleInfo>();
    public List<AppSimpleInfo> runtime_SystemAppList = new ArrayList<AppSimpleInfo>();
    /**
     * The counts are their own fields and are not derived from the list sizes.
     */
    public int systemAppCount;
    public int userAppCount;
    public JSONObject runtime_appTask = new JSONObject();
    public JSONObject runtime_runningAppProcessInfo = new JSONObject();
    public JSONObject runtime_runningServiceInfo = new JSONObject();
    public List mapList = new ArrayList();

    /**
     * 一个已装应用：modelv1.AppSimpleInfo 加上 systemApp（ApplicationInfo.FLAG_SYSTEM）
     */
    public static class AppSimpleInfo extends com.valvivik.idss.framework.sdk.modelv1.AppSimpleInfo {
        public boolean systemApp;
    }
}
