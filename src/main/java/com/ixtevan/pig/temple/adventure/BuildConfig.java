package com.ixtevan.pig.temple.adventure;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
