/*
 * Final holder class with no members; it declares no constants yet.
 */
package com.pelverix.android.httpapi.constant;

public final class HttpApiConstant {
}
