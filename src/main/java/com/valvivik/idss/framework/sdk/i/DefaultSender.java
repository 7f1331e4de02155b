/*
 * Implements Sender, which has no methods, so this class adds no behavior.
 */
package com.valvivik.idss.framework.sdk.i;

import com.valvivik.idss.framework.sdk.g.Sender;

public class DefaultSender implements Sender {
}
