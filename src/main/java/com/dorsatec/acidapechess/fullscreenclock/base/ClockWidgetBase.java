/*
 * Declares a subpage subclass that only passes null to its base constructor.
 */
package com.dorsatec.acidapechess.fullscreenclock.base;

import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

public final class ClockWidgetBase extends AbstractSubpage {
    protected ClockWidgetBase() {
        super(null);
    }
}
