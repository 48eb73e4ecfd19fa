package com.welmeza;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
