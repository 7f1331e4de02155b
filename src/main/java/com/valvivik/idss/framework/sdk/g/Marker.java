/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.valvivik.idss.framework.sdk.g;

public interface Marker {
}
