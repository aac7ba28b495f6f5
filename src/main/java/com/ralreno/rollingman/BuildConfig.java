package com.ralreno.rollingman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
