/*
 * Empty BaseFModel subclass, differing from its siblings only by type.
 */
package com.pelverix.x23lib.model;

public class X23F2Model extends BaseFModel {
}
