/*
 * Shared log text for a multi-file picker result that arrives with no pending multi-file request;
 * handleActivityResult logs it and returns without reading the result.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class MissingChooseFilesDataMessage extends Lambda<String> implements Function0<String> {
    public static final MissingChooseFilesDataMessage INSTANCE = new MissingChooseFilesDataMessage();

    @Override
    public final String invoke() {
        return "REQUEST_CHOOSE_FILES result without _chooseFilesData";
    }

    MissingChooseFilesDataMessage() {
        super(0);
    }
}
