package com.dorsatec.acidapechess;

import f.m0.c.a;
import f.m0.c.l;

/**
 * Each helper sets one callback on the page and returns the same page, so calls can be chained.
 */
public final class PageBuildersKt {
    public static final <T extends BaseClosable> T withCloseListener(T page, a<f.d0> callback) {
        page.setOnDismissCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withErrorListener(T page, l<? super String, f.d0> callback) {
        page.setOnErrorCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withFinishListener(T page, a<f.d0> callback) {
        // Registers the callback as the page's cancel callback.
        page.setOnCancelCallback(callback);
        return page;
    }

    public static final <T extends BaseClosable> T withRetryListener(T page, a<f.d0> callback) {
        // Registers the callback as the page's confirm callback.
        page.setOnConfirmCallback(callback);
        return page;
    }
}
