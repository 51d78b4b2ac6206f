package com.music.equalizer.bassbooste;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
