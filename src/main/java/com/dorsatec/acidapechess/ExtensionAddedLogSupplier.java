/*
 * Builds the log message for adding a subpage extension lazily. The extension's toString runs only
 * when the message is requested.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExtensionAddedLogSupplier extends Lambda<String> implements Function0<String> {
    final AbstractSubpage $extension;

    ExtensionAddedLogSupplier(AbstractSubpage abstractSubpage) {
        super(0);
        this.$extension = abstractSubpage;
    }

    @Override
    public final String invoke() {
        return "adding extension " + this.$extension;
    }
}
