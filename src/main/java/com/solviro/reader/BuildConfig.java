package com.solviro.reader;

/**
 * Build settings the Android build tools would generate; the Maven build has none, so it is kept
 * here by hand.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
