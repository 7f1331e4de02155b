/*
 * Holder for permission name constants; the nested permission class declares none.
 */
package com.pelverix.phsuperapp;

public final class Manifest {
  public static final class permission {
  }
}
