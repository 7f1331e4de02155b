/*
 * Relays an update-check reply to an IUpdateCheck. It calls success with the stored deploymentKey
 * when the reply carries a download URL, and fail when the URL is empty or the request errors.
 * Both fields must be set before the request completes.
 */
package com.pelverix.codepush;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.interfaces.IUpdateCheck;

class LoadBundleControllerUpdateCheckReply implements IHttpRep {

    String deploymentKey;
    IUpdateCheck iUpdateCheck;

    @Override
    public void onError(String[] msg) {
        LogUtils.i("applog", "------initUpdateCheck2,onError," + msg[0] + "," + msg[1]);
        iUpdateCheck.fail();
    }

    @Override
    public void onComplete(String string) {
        LogUtils.i("applog", "------initUpdateCheck2,onComplete," + string);
        if (StringUtils.isNotEmpty(UpdateCheckManager.getInstance().getDownloadURL(string))) {
            iUpdateCheck.success(deploymentKey);
        } else {
            iUpdateCheck.fail();
        }
    }
}
