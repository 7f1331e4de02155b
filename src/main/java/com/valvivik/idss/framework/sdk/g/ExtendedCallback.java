/*
 * An empty interface that only extends Callback2; SensorCache implements it.
 */
package com.valvivik.idss.framework.sdk.g;

public interface ExtendedCallback extends Callback2 {
}
