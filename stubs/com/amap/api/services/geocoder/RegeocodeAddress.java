/*
 * Stand-in for the AMap search SDK (vendor jar, not served by any registry): the address found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** The whole address as one line, or null when none was found. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
