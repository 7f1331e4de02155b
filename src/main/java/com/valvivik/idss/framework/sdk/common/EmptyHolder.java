package com.valvivik.idss.framework.sdk.common;

/**
 * Has no fields or methods; only its type carries meaning.
 */
public class EmptyHolder {
}
