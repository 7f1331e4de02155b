/*
 * Declares a collector's lifecycle hooks, from registering with an Application to removal.
 */
package com.calreto.sdk;

import android.app.Application;

public interface ICollector {

    void register(Application application);

    void remove();

    void before();

    void start();

    void after();



}
