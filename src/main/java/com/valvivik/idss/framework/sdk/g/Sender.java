/*
 * Declares an empty interface; DefaultSender implements it without adding any methods.
 */
package com.valvivik.idss.framework.sdk.g;

public interface Sender {

}
