package com.sollador;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
