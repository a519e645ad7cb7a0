package com.velrera.blissbma;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
