/*
 * Supplies the value for ProcessRunner's lazy appHome. It reads the APP_HOME environment variable
 * the first time it is requested and returns it as a File, or null when the variable is unset.
 */
package com.pelnoria.apeapp.core;

import java.io.File;

final class AppHomeLookup extends kotlin.jvm.internal.Lambda<File> implements kotlin.jvm.functions.Function0<File> {
    public static final AppHomeLookup INSTANCE = new AppHomeLookup();

    AppHomeLookup() {
        super(0);
    }

    @Override
    public final File invoke() {
        String str = System.getenv().get("APP_HOME");
        return str != null ? new File(str) : null;
    }
}
