/*
 * Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): the device's advertising ids.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
