/*
 * Records the device lock and keyguard states from KeyguardManager in the cached record, stores it
 * and reports it, then continues the filter chain. Each flag is read only on the API level that
 * provides it, so on older devices it keeps the value already in the cache.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.modelv2._0100KeyguardInfo;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class KeyguardCollectFilter extends FilterReceiver {
    public KeyguardCollectFilter() {
        super(KeyguardCollectFilter.class.getCanonicalName());
    }

    @Override
    public boolean doFilter(int step, MsecContext context, FilterChain filterChain, ReportCallback stageListener) {
        try {
            stageListener.reportThrowable(clsName, Thread.currentThread(), new Throwable());
            _0100KeyguardInfo info = SensorCache.getInstance(context).summaryInfo.getField(_0100KeyguardInfo.class);
            KeyguardManager keyguardManager = (KeyguardManager) context.context.getSystemService(Context.KEYGUARD_SERVICE);
            // On API 21 and below, only the two keyguard flags from the JELLY_BEAN block are
            // refreshed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                //api >= 22 判断屏幕是否被锁屏
                info.deviceLocked = keyguardManager.isDeviceLocked();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //api >= 23 判读keyguard是否是安全的（也就是是否设置了锁屏密码）
                info.deviceSecure = keyguardManager.isDeviceSecure();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //api >= 16 判断当前是否处于锁屏状态
                info.keyguardLocked = keyguardManager.isKeyguardLocked();
                //api >= 16 判断手机是否设置锁屏密码
                info.keyguardSecure = keyguardManager.isKeyguardSecure();
            }
            // A null KeyguardManager makes the first guarded call throw, which skips this store
            // and goes through the exception path.
            SensorCache.getInstance(context).putInfo(info.name, info);
            stageListener.reportInfo(clsName, info);
        } catch (Exception e) {
            stageListener.reportException(clsName, e);
            super.doExceptionFilter(context, step, e, stageListener);
        }
        return filterChain.runFilters(step, context, filterChain, stageListener);
    }
}
