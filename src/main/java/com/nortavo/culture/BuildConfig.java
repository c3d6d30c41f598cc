package com.nortavo.culture;

public final class BuildConfig {
  /** The paid platform build: custom notifications are shown. */
  public static final boolean IS_FREE_APP = false;
}
