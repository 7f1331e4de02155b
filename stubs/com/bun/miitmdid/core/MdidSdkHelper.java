/*
 * Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry). The ids come from the phone
 * maker's id service, which this device does not have: InitSdk answers the listener "not supported" with
 * no ids, and returns INIT_ERROR_DEVICE_NOSUPPORT (or INIT_ERROR_LOAD_CONFIGFILE before JLibrary.InitEntry
 * ran). Only a test's own call to setIdSupplier gives the device ids (then InitSdk answers "supported"
 * with them and returns 0).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;

    private static volatile IdSupplier supplier;

    /** Only for a test: the ids the device's id service gives (null: the device has none). */
    public static void setIdSupplier(IdSupplier idSupplier) {
        supplier = idSupplier;
    }

    public static int InitSdk(Context context, boolean isWriteLog, IIdentifierListener listener) {
        if (!JLibrary.isInitialised()) {
            return INIT_ERROR_LOAD_CONFIGFILE;
        }
        IdSupplier s = supplier;
        if (listener != null) {
            listener.OnSupport(s != null, s);
        }
        return s != null ? INIT_OK : INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
