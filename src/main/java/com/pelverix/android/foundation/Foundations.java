package com.pelverix.android.foundation;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the static screen and bar helpers (Screens, Bars).
 */
public class Foundations {

    /**
     * Stays null until install. Screens and Bars throw IllegalStateException before then.
     */
    private static Application application;

    /**
     * Must run before any Screens or Bars call. A second call replaces the application.
     */
    public static void install(Application app) {
        application = app;
    }

    static Context context() {
        if (application == null) {
            throw new IllegalStateException("Foundations.install(Application) was not called");
        }
        return application;
    }
}
