package com.zennerix.makerappsong;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
