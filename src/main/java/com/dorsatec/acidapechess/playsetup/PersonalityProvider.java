/*
 * Property reference bound to a PlaySetup itself rather than to a child widget. Its get calls
 * getPersonality and its set calls setPersonality, so the flow property built on it reads and
 * writes whichever personality panel is shown.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PersonalityProvider extends MutablePropertyReference0Impl {
    PersonalityProvider(Object p0) {
        super(p0, PlaySetup.class, "personality", "getPersonality()Lcom/dorsatec/acidapechess/engine/core/EnginePersonality;", 0);
    }

    @Override
    public Object get() {
        return ((PlaySetup) this.receiver).getPersonality();
    }

    @Override
    public void set(Object value) {
        ((PlaySetup) this.receiver).setPersonality((EnginePersonality) value);
    }
}
