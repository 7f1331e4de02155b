package com.valvivik.idss.framework.sdk.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.g.ReportCallback;

/**
 * 采集过滤器：FilterChain 依次调用 doFilter，每个过滤器采集后以 position 调回 chain.runFilters。
 * 它也是 BroadcastReceiver，需要系统广播的过滤器（电池、蓝牙、屏幕）把自己注册为接收者。
 */
public abstract class FilterReceiver extends BroadcastReceiver {

    /** 过滤器名，回报时作标记 */
    public String clsName;

    public FilterReceiver(String clsName) {
        this.clsName = clsName;
    }

    /**
     * @param position 下一个过滤器的位置，原样交回 chain.runFilters
     * @return 链是否走完
     */
    public abstract boolean doFilter(int position, MsecContext context, FilterChain chain, ReportCallback reporter);

    /**
     * 本过滤器采集出错：记下错误，不打断链（调用方随后照常调 runFilters）
     */
    public void doExceptionFilter(MsecContext context, int position, Exception e, ReportCallback reporter) {
        // position is the next filter's, so the message names where the chain resumes. Logged at
        // error level with the stack at warn level; the reporter is not called.
        Logger.err(context, String.format("%s failed before filter %d: %s", clsName, position, e));
        Logger.printStackTrace(context, e);
    }

    /**
     * 广播回调里出错：只记下，广播接收不受影响
     */
    public static void doException(MsecContext context, Thread thread, Exception e) {
        // A null thread gives empty brackets, e.g. "[] java.lang.Exception".
        Logger.err(context, String.format("[%s] %s", thread == null ? "" : thread.getName(), e));
        Logger.printStackTrace(context, e);
    }

    /**
     * No-op by default, so filters that never register for broadcasts need not override it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
