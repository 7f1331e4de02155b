/*
 * Lazily created singleton that stores the home Activity passed to initThirdLaunch.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

public class ThirdLaunchImpl {

    private volatile static ThirdLaunchImpl thirdLaunchImpl;

    private ThirdLaunchImpl() {

    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance, and the volatile field makes the published reference fully
     * constructed.
     */
    public static ThirdLaunchImpl getInstance() {
        if (thirdLaunchImpl == null) {
            synchronized (ThirdLaunchImpl.class) {
                if (thirdLaunchImpl == null) {
                    thirdLaunchImpl = new ThirdLaunchImpl();
                }
            }
        }
        return thirdLaunchImpl;
    }

    private Activity homeActivity;

    /**
     * Activity Init
     */

    public void initThirdLaunch(Activity homeActivity) {
        try {
            this.homeActivity = homeActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
