/*
 * Property reference bound to one lever, forwarding get to getInfoMarkup and set to setInfoMarkup.
 */
package com.dorsatec.acidapechess.clock2;

import app.ui.widget.CountProvider;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class InfoMarkupProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((FullscreenClockSidePanel) this.receiver).getInfoMarkup();
    }

    /**
     * The value is cast to CountProvider, so a value of another type throws.
     */
    @Override
    public void set(Object obj) {
        ((FullscreenClockSidePanel) this.receiver).setInfoMarkup((CountProvider) obj);
    }

    /**
     * The receiver is the lever; the name and signature only describe the reference, while get and
     * set call the lever directly. A null value passes the cast and reaches setInfoMarkup as null.
     */
    InfoMarkupProperty(Object obj) {
        super(obj, FullscreenClockSidePanel.class, "infoMarkup", "getInfoMarkup()Lcom/pelnoria/apeapp/ui/CountProvider;", 0);
    }
}
