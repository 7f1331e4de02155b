/*
 * Static entry point that forwards showNotificationDialog to the shared NotificationProviderImpl
 * instance, so callers never hold a provider reference.
 */
package com.android.reactlibrary.notification;

import android.content.Context;

import com.android.reactlibrary.notification.interfaces.INotificationProvider;

public class NotificationProvider {

    private static INotificationProvider mINotificationProvider(){
        return NotificationProviderImpl.getInstance();
    }

    public static void showNotificationDialog(Context context, boolean cancelable, String popTitle, String popSubtitle, String popPic, String type){
        mINotificationProvider().showNotificationDialog(context, cancelable, popTitle, popSubtitle, popPic, type);
    }

}
