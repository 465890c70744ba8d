/*
 * Property reference bound to one TimeControlView that reads and writes the view's own content
 * description. TimeDescriptionProvider builds it for setTimeContentDescription, index 13.
 */
package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class TimeDescriptionAccessor extends MutablePropertyReference0Impl {
    TimeDescriptionAccessor(Object p0) {
        super(p0, TimeControlView.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }

    @Override
    public Object get() {
        return ((TimeControlView) this.receiver).getContentDescription();
    }

    /**
     * A non-String value fails the cast, while null passes through.
     */
    @Override
    public void set(Object value) {
        ((TimeControlView) this.receiver).setContentDescription((String) value);
    }
}
