/*
 * Interface with no methods, handed to Debugkit.init as its bridge argument.
 */
package com.pelverix.debugkit.interfaces;

public interface IDebugkitBridge {
}
