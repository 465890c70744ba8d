/*
 * Shared log text for a single-file picker result that arrives with no pending chooseFile request,
 * for example a second result after the first has already consumed the request.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class MissingChooseFileDataMessage extends Lambda<String> implements Function0<String> {
    public static final MissingChooseFileDataMessage INSTANCE = new MissingChooseFileDataMessage();

    @Override
    public final String invoke() {
        return "REQUEST_CHOOSE_FILE result without _chooseFileData";
    }

    MissingChooseFileDataMessage() {
        super(0);
    }
}
