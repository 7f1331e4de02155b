/*
 * Adapts an update-check HTTP reply to IUpdateCheck. A reply with a non-empty download URL reports
 * success for deploymentKey, and an empty URL or an error reports fail. Both fields must be set
 * before a reply arrives.
 */
package com.bellelor.android.superapp.services;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.codepush.interfaces.IUpdateCheck;
import com.pelverix.codepush.services.UpdateCheckManager;

class UpdateCheckCallback implements IOKHttpRep {
    String deploymentKey;
    IUpdateCheck iUpdateCheck;

    @Override
    public void onError(String[] response) {
        iUpdateCheck.fail();
    }

    @Override
    public void onComplete(String response) {
        String downloadURL = UpdateCheckManager.getInstance().getDownloadURL(response);
        if (StringUtils.isNotEmpty(downloadURL)) {
            iUpdateCheck.success(deploymentKey);
        } else {
            iUpdateCheck.fail();
        }
    }
}
