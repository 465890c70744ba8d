/*
 * Singleton function that wraps a page's speech toolbar item in a SpeechItemEnabledProperty.
 * MoveListPage passes INSTANCE to ReferenceDelegates.create to back its canRecognizeMove property.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class SpeechItemRef extends Lambda<KMutableProperty0<Boolean>> implements Function1<MoveListPage, KMutableProperty0<Boolean>> {
    public static final SpeechItemRef INSTANCE;

    @SuppressWarnings("unchecked")
    @Override
    public final KMutableProperty0<Boolean> invoke(MoveListPage page) {
        return (KMutableProperty0) new SpeechItemEnabledProperty(MoveListPage.getSpeechItem(page));
    }

    SpeechItemRef() {
        super(1);
    }

    static {
        INSTANCE = new SpeechItemRef();
    }
}
