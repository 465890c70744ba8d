/*
 * Maps a panel to a mutable property reference over its personality dropdown's content
 * description, so the panel's delegate can read and write that text. INSTANCE is the one shared
 * function object.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

/** Supplies the dropdown's content description property for the panel's delegate. */
final class ContentDescriptionAccessor extends Lambda<KMutableProperty0<String>> implements Function1<PersonalityPanel, KMutableProperty0<String>> {
    @Override
    public final KMutableProperty0<String> invoke(PersonalityPanel panel) {
        // Each call builds a new reference, bound to the dropdown the panel holds at that moment.
        return new ContentDescriptionProperty(PersonalityPanel.accessPersonalityDropdown(panel));
    }

    public static final ContentDescriptionAccessor INSTANCE = new ContentDescriptionAccessor();

    ContentDescriptionAccessor() {
        super(1);
    }
}
