/*
 * Observer contract notified with a context, module, method name, URL, parameter array and port.
 */
package com.pelverix.android.monitor.interfaces;

import android.content.Context;

public interface IExecuteObserver {
      void executeReactMethod(Context pContext,String module,String methodName,String url,Object[] params,String port);
}
