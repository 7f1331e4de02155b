/*
 * Public class with no members beyond the implicit constructor.
 */
package com.valvivik.idss.framework.sdk.compatibility;

public class CompatibilityHelper {
}
