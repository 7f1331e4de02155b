/*
 * Serves as the negative-button handler for RiskWebChromeClient's geolocation dialog. It keeps the
 * client, the callback and the origin, so a click can answer the pending request.
 */
package com.valvivik.idss.framework.sdk.j;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class DenyClickListener implements DialogInterface.OnClickListener {
    final RiskWebChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    DenyClickListener(RiskWebChromeClient owner, GeolocationPermissions.Callback callback, String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Denies access but still passes retain as true, so the refusal is kept for this origin.
        callback.invoke(origin, false, true);
    }
}
