package com.pelverix.android.httpapis;

public final class R {
  private R() {}

  public static final class string {
    private string() {}
  }

  public static final class xml {
    private xml() {}
  }
}
