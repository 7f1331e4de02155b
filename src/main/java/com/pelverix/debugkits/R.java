package com.pelverix.debugkits;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}
  }
}
