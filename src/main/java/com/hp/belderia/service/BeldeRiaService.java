/*
 * Base class for services that a locator such as DefaultServiceLocator creates and destroys
 * through the empty lifecycle hooks, which subclasses override. The registered
 * OnStatusChangeListener receives readiness, progress and failure reports. Each instance owns a
 * main-looper handler that forwards messages to handleMessage and holds the service only weakly.
 */
package com.hp.belderia.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hp.belderia.IContextable;
import com.hp.belderia.domain.Status;

import java.lang.ref.WeakReference;

/**
 * 定义可以直接使用的服务。
 * 功能模块可统一继承该实现。
 *
 */
public abstract class BeldeRiaService {

    private IContextable mContext;
    // 状态回调接口，用来反馈服务初始化状态。
    private OnStatusChangeListener mListener;
    private ServiceHandler mHandler;

    public BeldeRiaService(IContextable context) {
        this.mContext = context;
        // The handler is bound to the main looper, so messages it delivers reach handleMessage on
        // the UI thread, whatever thread built the service.
        this.mHandler = new ServiceHandler(this);
    }

    public IContextable getContext(){
        return mContext;
    }

    public void setInitializationListener(
            BeldeRiaService.OnStatusChangeListener listener) {
        this.mListener = listener;
    }

    public OnStatusChangeListener getInitializtionListener() {
        return mListener;
    }

    /**
     * DefaultServiceLocator calls this on its background thread, not the UI thread. The default
     * does nothing.
     */
    protected void onCreate() {
    };

    protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {

    };

    protected void handleMessage(Message msg) {
    };

    protected void onDestroy() {

    };

    public interface OnStatusChangeListener {

        /**
         * 初始化完毕接口。
         *
         * @param service
         *            创建完毕的service。
         */
        void onReady(BeldeRiaService service);

        /**
         * 更新当前状态。
         *
         * @param status
         *            当前的状态。
         */
        void onStatusChange(Status status);

        /**
         * 错误处理。
         *
         * @param e
         */
        void onFail(Exception e);
    }

    private static class ServiceHandler extends Handler {

        private WeakReference<BeldeRiaService> mRefService;

        public ServiceHandler(BeldeRiaService service) {
            super(Looper.getMainLooper());
            // The weak reference lets the service be collected while messages for it are still
            // queued. A message that arrives afterwards is dropped by the null check below.
            mRefService = new WeakReference<BeldeRiaService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            BeldeRiaService service = mRefService.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }
}
