/*
 * Serves as the positive-button handler for RiskWebChromeClient's geolocation dialog. It keeps the
 * client, the callback and the origin, so a click can answer the pending request.
 */
package com.valvivik.idss.framework.sdk.j;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowClickListener implements DialogInterface.OnClickListener {
    final RiskWebChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    AllowClickListener(RiskWebChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Grants access and passes retain as true, so WebView keeps this decision for the origin.
        callback.invoke(origin, true, true);
    }
}
