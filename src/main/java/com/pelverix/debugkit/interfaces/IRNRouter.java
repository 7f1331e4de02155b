/*
 * Interface declaring no methods, so implementers need provide nothing.
 */
package com.pelverix.debugkit.interfaces;

public interface IRNRouter {
}
