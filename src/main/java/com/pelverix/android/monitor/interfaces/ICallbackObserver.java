/*
 * Observer contract notified with a context, a port string and a response object.
 */
package com.pelverix.android.monitor.interfaces;

import android.content.Context;

public interface ICallbackObserver {
      void callbackReactMethod(Context pContext,String port,Object pResponse);
}
