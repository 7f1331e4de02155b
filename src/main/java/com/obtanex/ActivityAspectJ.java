package com.obtanex;

import android.util.Log;

import com.dianping.logan.Logan;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

public class ActivityAspectJ {

    // Singleton aspect instance and its init failure, as used by the AspectJ runtime
    public static ActivityAspectJ ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    private long uuid;
    private boolean isFirstRender = false;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ActivityAspectJ();
    }

    public static ActivityAspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.obtanex.ActivityAspectJ", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public void beforeOnCreate(JoinPoint joinPoint) {
        try {
            uuid = System.currentTimeMillis();
            isFirstRender = true;
            if (Logan.sDebug) Log.e("ActivityAspectJ", "------beforeOnCreate," + isFirstRender);
            SourceType sourceType = new SourceType();
            sourceType.setS("0");
            sourceType.setU(joinPoint.getTarget().toString().split("@")[0]);
            sourceType.setSid(String.valueOf(uuid));
            LoganUtils.writeLog(sourceType, LoganType.LoganTypeNativePerformance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beforeOnResume(JoinPoint joinPoint) {
        try {
            if (isFirstRender) {
                isFirstRender = false;
                if (Logan.sDebug) Log.e("ActivityAspectJ", "------beforeOnResume,");
                SourceType sourceType = new SourceType();
                sourceType.setS("1");
                sourceType.setSid(String.valueOf(uuid));
                LoganUtils.writeLog(sourceType, LoganType.LoganTypeNativePerformance, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
