package com.melvomex.maker.cookie;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
