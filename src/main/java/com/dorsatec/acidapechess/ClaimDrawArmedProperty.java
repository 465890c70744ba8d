/*
 * Writable property reference bound to one GamePage's claimDrawArmed flag, read and written as a
 * boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ClaimDrawArmedProperty extends MutablePropertyReference0Impl {
    ClaimDrawArmedProperty(Object obj) {
        super(obj, GamePage.class, "claimDrawArmed", "getClaimDrawArmed()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getClaimDrawArmed());
    }

    /**
     * The value is unboxed before it is passed to the setter, so a null argument throws.
     */
    @Override
    public void set(Object obj) {
        ((GamePage) this.receiver).setClaimDrawArmed(((Boolean) obj).booleanValue());
    }
}
