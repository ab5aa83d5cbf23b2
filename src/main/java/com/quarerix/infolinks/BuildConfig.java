package com.quarerix.infolinks;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
