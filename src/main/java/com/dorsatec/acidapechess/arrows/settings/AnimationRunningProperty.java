/*
 * Property reference that reads isAnimationRunning() on its BoardGroup receiver and boxes the
 * result; BoardGroup passes it to createDerivedFlow for its animation observable.
 */
package com.dorsatec.acidapechess.arrows.settings;

import kotlin.jvm.internal.PropertyReference0Impl;

final class AnimationRunningProperty extends PropertyReference0Impl {
    AnimationRunningProperty(Object receiver) {
        super(receiver, BoardGroup.class, "isAnimationRunning", "isAnimationRunning()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((BoardGroup) this.receiver).isAnimationRunning());
    }
}
