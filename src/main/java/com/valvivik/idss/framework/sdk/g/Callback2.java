/*
 * Declares an empty interface; ExtendedCallback extends it without adding methods.
 */
package com.valvivik.idss.framework.sdk.g;

public interface Callback2 {
}
