package com.velrovan.clock.wallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
