package com.pelverix.android.monitor;

import android.content.Context;

import com.pelverix.android.monitor.interfaces.ICallbackObserver;
import com.pelverix.android.monitor.interfaces.IExecuteObserver;
import com.pelverix.android.monitor.interfaces.IHttpMonitor;
import com.pelverix.android.monitor.interfaces.IRNMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Monitoring facade. The RN monitor hands every bridge-method call (executeReactMethod) and its
 * result (callbackReactMethod) to the observers added to it; the app's observers log them.
 */
public class Monitor {

    /**
     * One instance per process. Observers are never removed, so they live as long as it does.
     */
    private static final RNMonitor RN_MONITOR = new RNMonitor();
    private static final HttpMonitor HTTP_MONITOR = new HttpMonitor();

    public static IRNMonitor getRNMonitor() {
        return RN_MONITOR;
    }

    public static IHttpMonitor getHttpMonitor() {
        return HTTP_MONITOR;
    }

    static final class RNMonitor implements IRNMonitor {
        /**
         * Copy-on-write: observers may be added from any thread during a dispatch, which iterates
         * a snapshot without ConcurrentModificationException.
         */
        private final List<IExecuteObserver> executeObservers = new CopyOnWriteArrayList<IExecuteObserver>();
        private final List<ICallbackObserver> callbackObservers = new CopyOnWriteArrayList<ICallbackObserver>();

        @Override
        public void addExecuteObserver(IExecuteObserver observer) {
            // Null observers are dropped, so dispatch never meets null.
            if (observer != null) {
                executeObservers.add(observer);
            }
        }

        @Override
        public void addCallbackObserver(ICallbackObserver observer) {
            if (observer != null) {
                callbackObservers.add(observer);
            }
        }

        @Override
        public void executeReactMethod(Context context, String module, String methodName, String url, Object[] params, String port) {
            for (IExecuteObserver o : executeObservers) {
                // Each observer is isolated: a throw is printed, and the others still run and the
                // bridge call continues.
                try {
                    o.executeReactMethod(context, module, methodName, url, params, port);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void callbackReactMethod(Context context, String port, Object response) {
            for (ICallbackObserver o : callbackObservers) {
                try {
                    o.callbackReactMethod(context, port, response);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /** HTTP monitoring switch: init turns it on (once). */
    static final class HttpMonitor implements IHttpMonitor {
        /**
         * Volatile so a start on one thread is seen by isStarted on others.
         */
        private volatile boolean started;

        @Override
        public void init() {
            // Repeat calls change nothing, and nothing turns it off.
            started = true;
        }

        boolean isStarted() {
            return started;
        }
    }
}
