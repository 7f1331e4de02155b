/*
 * Declares an empty interface; SensorCache implements it without adding methods.
 */
package com.valvivik.idss.framework.sdk.g;

public interface Stateful {

}
