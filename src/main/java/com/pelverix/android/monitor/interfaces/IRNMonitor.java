/*
 * Monitor contract that registers execute and callback observers and takes execute and callback
 * events whose signatures match those observer interfaces, so an implementation can pass each
 * event on to the observers it holds.
 */
package com.pelverix.android.monitor.interfaces;

import android.content.Context;

public interface IRNMonitor {
      void addExecuteObserver(IExecuteObserver pRNMonitor);

      void addCallbackObserver(ICallbackObserver pCallbackObserver);

      void executeReactMethod(Context pContext,
                              String module,
                              String methodName,
                              String url,
                              Object[] params,
                              String port);

      void callbackReactMethod(Context pContext,
                               String port,
                               Object pResponse);
}
