/*
 * Holds the config key under which the joined cookie string is saved.
 */
package com.solviro.reader.net.okhttp;

public class ConfigKey {
    public final static String CONFIG_COOKIE_STRING = "cookie";
}
