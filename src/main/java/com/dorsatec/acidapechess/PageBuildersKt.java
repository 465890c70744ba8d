/*
 * Static helpers that each set one callback on a BaseClosable page and return that same page, so a
 * caller can chain them while building it. The second group only forwards to the first group under
 * other names.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageBuildersKt {
    public static final <T extends BaseClosable> T withCloseListener(T page, Function0<kotlin.Unit> callback) {
        page.setOnDismissCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withErrorListener(T page, Function1<? super String, kotlin.Unit> callback) {
        page.setOnErrorCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withFinishListener(T page, Function0<kotlin.Unit> callback) {
        page.setOnCancelCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withRetryListener(T page, Function0<kotlin.Unit> callback) {
        page.setOnConfirmCallback(callback);
        return page;
    }

    // The names NewGamePage calls them by, after the BaseClosable callback each one sets.

    public static final <T extends BaseClosable> T onStatusChanged(T page, Function0<kotlin.Unit> callback) {
        // onStatusChanged ends up setting the confirm callback, through withRetryListener.
        return withRetryListener(page, callback);
    }

    public static final <T extends BaseClosable> T onSuccess(T page, Function0<kotlin.Unit> callback) {
        // onSuccess ends up on setOnCancelCallback, through withFinishListener.
        return withFinishListener(page, callback);
    }

    public static final <T extends BaseClosable> T onCancelled(T page, Function0<kotlin.Unit> callback) {
        // onCancelled ends up on setOnDismissCallback, through withCloseListener.
        return withCloseListener(page, callback);
    }

    public static final <T extends BaseClosable> T onError(T page, Function1<? super String, kotlin.Unit> callback) {
        // onError passes the string-taking callback to setOnErrorCallback.
        return withErrorListener(page, callback);
    }
}
