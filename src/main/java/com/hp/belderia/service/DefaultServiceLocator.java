/*
 * Keeps services by name in registration order and runs their lifecycle. loadServices creates each
 * one on a new background thread and installs the locator as their listener. It then relays status
 * and failure to the caller's listener, and sends onReady(null) once the number of onReady calls
 * reaches the number of registered services. destroyServices calls onDestroy on each service in
 * registration order. All public methods synchronize on the locator.
 */
package com.hp.belderia.service;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.domain.Status;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class DefaultServiceLocator implements IServiceLocator, BeldeRiaService.OnStatusChangeListener {

    private LinkedHashMap<String, BeldeRiaService> mServices;
    /**
     * Counts onReady calls since the last loadServices. A second call from the same service is
     * counted again.
     */
    private int mReadyServiceCount;
    private BeldeRiaService.OnStatusChangeListener mLoadServicesListener;

    public DefaultServiceLocator() {
        mServices = new LinkedHashMap<String, BeldeRiaService>();
    }

    @Override
    public synchronized BeldeRiaService lookupService(String name) {
        return mServices.get(name);
    }

    public synchronized void registerService(String name, BeldeRiaService service) {
        mServices.put(name, service);
    }

    @Override
    public synchronized void loadServices(BeldeRiaService.OnStatusChangeListener listener) {
        try {
            this.mLoadServicesListener = listener;
            // With no services registered, onReady is never called, so the caller's listener never
            // receives onReady.
            mReadyServiceCount = 0;
            // loadServices returns as soon as this thread starts. The onCreate calls then run on
            // that thread in registration order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Iterator<String> iterator = mServices.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            BeldeRiaService service = mServices.get(key);
                            // Set before onCreate, so a service that reports ready from inside
                            // onCreate already reaches this locator.
                            service.setInitializationListener(DefaultServiceLocator.this);

                            Status status = new Status();
                            status.setMessage("Create " + key + " service.");
                            onStatusChange(status);

                            service.onCreate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception from any service ends the loop, so services after it are
                        // never created.
                        onFail(e);
                    }
                }

            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void destroyServices() {
        try {
            Iterator<BeldeRiaService> iterator = mServices.values().iterator();
            while (iterator.hasNext()) {
                BeldeRiaService service = iterator.next();
                service.onDestroy();
            }
        } catch (Exception e) {
            // An exception from one onDestroy ends the loop, so the services after it are not
            // destroyed.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onStatusChange(Status status) {
        try {
            if (mLoadServicesListener != null) {
                mLoadServicesListener.onStatusChange(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onReady(BeldeRiaService service) {
        try {
            Iterator<String> iterator = mServices.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                BeldeRiaService target = mServices.get(key);
                // Matched by identity to find the name for the status message. An unregistered
                // service gets no message but is still counted.
                if (target == service) {
                    Status status = new Status();
                    status.setMessage(key + " is ready.");
                    onStatusChange(status);
                    break;
                }
            }

            mReadyServiceCount++;
            int count = mServices.size();
            // Example: with three services registered, the third onReady brings the count to 3 and
            // fires the caller's onReady(null).
            if (mReadyServiceCount == count && mLoadServicesListener != null) {
                BeldeRiaService.OnStatusChangeListener temp = mLoadServicesListener;
                // The listener is cleared before the call, so later status, ready or fail reports
                // no longer reach it until loadServices runs again.
                mLoadServicesListener = null;
                temp.onReady(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onFail(Exception ex) {
        try {
            if (mLoadServicesListener != null) {
                mLoadServicesListener.onFail(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
