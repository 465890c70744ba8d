/*
 * Supplies the getter and setter behind AnalysisSummaryPage's addEngineEnabled delegated property.
 * Given a page, it builds a mutable property reference bound to that page's toolbar button, so
 * reads and writes go straight to the button's enabled flag. The single shared instance is what
 * the page passes to ReferenceDelegates.create.
 */
package com.dorsatec.acidapechess;

import androidx.annotation.NonNull;

import app.ui.widget.LabeledItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class AddEngineEnabledAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<AnalysisSummaryPage, KMutableProperty0<Boolean>> {
    public static final AddEngineEnabledAccessor instance = new AddEngineEnabledAccessor();

    @NonNull
    @Override
    public final KMutableProperty0<Boolean> invoke(@NonNull final AnalysisSummaryPage page) {
        // The receiver is fixed to the page's button at creation, so each call to invoke yields a
        // reference tied to that one page.
        return new MutablePropertyReference0Impl(AnalysisSummaryPage.toolbarButtonOf(page), LabeledItem.class, "enabled", "getEnabled()Z", 0) {
            @NonNull
            @Override
            public Object get() {
                return ((LabeledItem)receiver).isEnabled();
            }

            @Override
            public void set(@NonNull Object value) {
                ((LabeledItem)receiver).setEnabled((Boolean)value);
            }
        };
    }

    AddEngineEnabledAccessor() {
        // Arity 1 matches the single page argument of invoke.
        super(1);
    }
}
