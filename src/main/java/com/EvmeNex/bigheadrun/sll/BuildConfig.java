package com.EvmeNex.bigheadrun.sll;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
