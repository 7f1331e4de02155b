/*
 * Serializable type with no fields or methods of its own.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;

public class MobiletUpgradeProgress implements Serializable {
	
}
