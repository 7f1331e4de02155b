/*
 * Base click listener: the subclass's onViewClick runs first, then each listener in the
 * ExposureImpl singleton's shared click list gets the same view; a listener that throws stops the
 * rest and is only logged.
 */
package com.pelverix.android.exposure;

import android.view.View;

import com.pelverix.android.log.LogUtils;

/**
 * 定义一个包装类 实现OnClickListener
 * 点击事件具体实现 onViewClick，使用抽象类，子类强制实现方法
 * 点击后再通知已注册的点击监听
 */
public abstract class WrapClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClick(view);
        // 通知已注册的点击监听
        aopViewClick(view);
    }

    // 点击事件的具体实现
    protected abstract void onViewClick(View view);

    // 通知已注册的点击监听
    protected void aopViewClick(View view) {
        try {
            // Logs the view's exposure data tag before notifying.
            LogUtils.e("------testExposure,aopViewClick," + view.getTag(ExposureImpl.getInstance().getTagId()));
            for (View.OnClickListener listener : ExposureImpl.getInstance().getClickListenerList()) {
                listener.onClick(view);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
