/*
 * Declares two operations: show a dialog built from a title, subtitle, picture and type, and
 * dismiss the switch dialog.
 */
package com.android.reactlibrary.notification.interfaces;

import android.content.Context;

public interface INotificationProvider {



    /**
     * 通过dialog窗口咨询用户是否同意开启通知栏权限
     *
     * @param cancelable
     */
   void showNotificationDialog(Context context, boolean cancelable, String popTitle, String popSubtitle, String popPic, String type);

   void dismissSwitchDialog();

}
