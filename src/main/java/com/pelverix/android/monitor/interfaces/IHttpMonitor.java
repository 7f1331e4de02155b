/*
 * Monitor contract whose only member is a no-argument init hook.
 */
package com.pelverix.android.monitor.interfaces;

public interface IHttpMonitor {
      public void init();
}
