package com.intel.cpudecoder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
