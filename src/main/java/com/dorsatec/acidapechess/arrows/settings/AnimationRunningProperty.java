package com.dorsatec.acidapechess.arrows.settings;

import f.m0.d.b0;

/**
 * Property handle that re-reads isAnimationRunning() on the receiving BoardGroup at each get().
 */
final class AnimationRunningProperty extends b0 {
    AnimationRunningProperty(Object receiver) {
        super(receiver, BoardGroup.class, "isAnimationRunning", "isAnimationRunning()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((BoardGroup) this.receiver).isAnimationRunning());
    }
}
