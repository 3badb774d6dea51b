package com.braravan.one.sound.one.word;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
