/*
 * Starts a one-time data preload for the signed-in user and the current position. The first call
 * to deliverypreload reads the login token and the location stored by LocationNetworkManager, then
 * passes both to DataPreload.preloadAll. Later calls do nothing, because the flag is cleared
 * before any work starts. initDeliverypreload must set the Activity beforehand.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;

public class DeliverypreloadImpl {
    private static volatile DeliverypreloadImpl deliverypreloadImpl = null;

    public static DeliverypreloadImpl getInstance() {
        if (deliverypreloadImpl == null) {
            synchronized (DeliverypreloadImpl.class) {
                if (deliverypreloadImpl == null) {
                    deliverypreloadImpl = new DeliverypreloadImpl();
                }
            }
        }
        return deliverypreloadImpl;
    }
    private Activity homeActivity;

    private DeliverypreloadImpl() {
    }

    public void initDeliverypreload(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared before the try block, so a preload that throws is not attempted again on a later
     * call.
     */
    boolean needPreload_all = true;
    public void deliverypreload( ) {
        if (needPreload_all) {
            needPreload_all = false;
            try {
                UserLogin mUserLogin2 = LoginManager.getInstance().geUserLogin(homeActivity);
                // With no login or an empty token, the preload still runs, with an empty token,
                // instead of being skipped.
                String access_token = "";
                if (mUserLogin2 != null && StringUtils.isNotEmpty(mUserLogin2.getToken()))
                    access_token = mUserLogin2.getToken();
                // Both stay 0.0 when the cached location status is non-zero or parsing throws; for
                // example, status "1" sends lat 0.0 and lng 0.0.
                Double lat = 0.0D;
                Double lng = 0.0D;
                try {
                    String[] aMapLocalStrings = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1);
                    if (Integer.valueOf(aMapLocalStrings[0]).intValue() == 0) {
                        lat = Double.valueOf(aMapLocalStrings[1]);
                        lng = Double.valueOf(aMapLocalStrings[2]);
                    }


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                DataPreload.preloadAll(homeActivity,  access_token, lat, lng);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
