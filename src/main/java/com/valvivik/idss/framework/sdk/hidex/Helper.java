/*
 * Declares an empty class with only the implicit default constructor.
 */
package com.valvivik.idss.framework.sdk.hidex;

public class Helper {
}
