/*
 * Supplies ProcessRunner's lazy appName by returning the APP_NAME environment variable, or null
 * when it is unset; getAppName falls back to it.
 */
package com.pelnoria.apeapp.core;

final class AppNameLookup extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public static final AppNameLookup INSTANCE = new AppNameLookup();

    AppNameLookup() {
        super(0);
    }

    @Override
    public final String invoke() {
        return System.getenv().get("APP_NAME");
    }
}
