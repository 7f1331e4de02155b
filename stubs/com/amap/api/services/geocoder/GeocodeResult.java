/*
 * Stand-in for the AMap search SDK (vendor jar, not served by any registry): the answer to a forward
 * geocoding request. The app never asks for one; it only appears in the listener's signature.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
