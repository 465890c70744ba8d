package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.engine.widgets.PersonalityInfoView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Reads and writes the content description of one PersonalityInfoView. This backs
 * setPersonalityContentDescription in PlaySetup, at index 11.
 */
final class PersonalityDescriptionAccessor extends MutablePropertyReference0Impl {
    PersonalityDescriptionAccessor(Object p0) {
        super(p0, PersonalityInfoView.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((PersonalityInfoView) this.receiver).getContentDescription();
    }

    @Override
    public void set(Object value) {
        ((PersonalityInfoView) this.receiver).setContentDescription((String) value);
    }
}
