/*
 * Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): the answer to
 * MdidSdkHelper.InitSdk, with the ids when the device supports them.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
