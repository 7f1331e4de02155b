/*
 * Numeric codes 1, 2 and 3 for location, camera and photos permissions.
 */
package com.reactlibrary;

public enum PermissionsType {
  Location (1),
  Camera (2),
  Photos(3);
  private int type;
  PermissionsType(int type)
  {
    this.type =type;
  }
  public int getType()
  {
    return type;
  }

}
