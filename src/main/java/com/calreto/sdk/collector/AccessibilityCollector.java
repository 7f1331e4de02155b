/*
 * Takes a snapshot of the device's accessibility services through the system AccessibilityManager
 * and caches it under "accessibilityInfo". start() reads the enabled services with generic
 * feedback and all installed services. It converts each AccessibilityServiceInfo into a flat
 * AccessibilityData with ConvertInfoToData, then puts the filled AccessibilityInfo in the cache.
 * One shared instance comes from INSTANCE(). Receiving and registering only add the base class's
 * logging, and remove() does nothing.
 */
package com.calreto.sdk.collector;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.valvivik.idss.framework.sdk.modelv1.AccessibilityData;
import com.valvivik.idss.framework.sdk.modelv1.AccessibilityInfo;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;

import java.util.List;

public class AccessibilityCollector extends AbstractCollector {

    private AccessibilityManager accessibilityService;
    private AccessibilityInfo accessibilityInfo = new AccessibilityInfo();
    private static AccessibilityCollector accessibilityCollector;

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument and
     * return that same object.
     */
    public static AccessibilityCollector INSTANCE(Context context){
        if (accessibilityCollector == null){
            accessibilityCollector = new AccessibilityCollector(context);
        }
        return accessibilityCollector;
    }

    /**
     * Copies one service descriptor into the SDK model. capabilities is read only on API 18
     * (JELLY_BEAN_MR2) and above, because getCapabilities() is not available earlier, so on older
     * devices it keeps its default.
     */
    private AccessibilityData ConvertInfoToData(AccessibilityServiceInfo info){
        AccessibilityData data = new AccessibilityData();
        data.packageNames = info.packageNames;
        data.description = info.getDescription();
        data.canRetrieveWindowContent = info.getCanRetrieveWindowContent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            data.capabilities = info.getCapabilities();
        }
        data.eventTypes = info.eventTypes;
        data.feedbackType = info.feedbackType;
        data.flags = info.flags;
        data.id = info.getId();
        data.notificationTimeout = info.notificationTimeout;
        return data;
    }

    public AccessibilityCollector(Context context){
        super(context);
        // Fetched once here and reused by every start() call.
        accessibilityService = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public void after() {
        super.after();
    }

    @Override
    public void before() {
        super.before();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void register(Application application) {
        super.register(application);
    }

    /**
     * This collector registers nothing, so there is nothing to undo; unlike the base class, it
     * writes no log line.
     */
    @Override
    public void remove() {
    }

    @Override
    public void start() {
        try{
            // before() runs inside the try while after() runs after the catch, so the end time is
            // recorded even if a lookup throws. In that case the put below is skipped.
            before();
            //请求已激活的通用反馈类型服务列表
            List<AccessibilityServiceInfo> accessibilityServiceInfoList = accessibilityService.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            //请求所有可用的服务列表
            List<AccessibilityServiceInfo> installedAccessibilityServiceList = accessibilityService.getInstalledAccessibilityServiceList();
            // Only services with generic feedback are listed here, so the enabled list can be
            // shorter than the installed list. Both lists are filled into a fresh AccessibilityInfo
            // on each call to start(), so earlier entries are not repeated.
            accessibilityInfo = new AccessibilityInfo();
            for(int i=0;i< accessibilityServiceInfoList.size();i++) {
                AccessibilityServiceInfo info  = accessibilityServiceInfoList.get(i);
                AccessibilityData data = ConvertInfoToData(info);
                accessibilityInfo.enabledAccessibilityServiceInfoList.add(data);
            }
            for(int i=0;i< installedAccessibilityServiceList.size();i++) {
                AccessibilityServiceInfo info  = installedAccessibilityServiceList.get(i);
                AccessibilityData data = ConvertInfoToData(info);
                accessibilityInfo.installedAccessibilityServiceInfoList.add(data);
            }
            // Only a fully built snapshot reaches this put; super.start() then logs success.
            CacheManager.INSTANCE(context).put("accessibilityInfo",accessibilityInfo);
            super.start();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        after();
    }
}
