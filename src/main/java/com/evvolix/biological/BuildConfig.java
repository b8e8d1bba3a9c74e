package com.evvolix.biological;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
