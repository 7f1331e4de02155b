/*
 * An empty class that declares no fields or methods at all.
 */
package com.hp.belderia;

public class WeiboUtil {
}
