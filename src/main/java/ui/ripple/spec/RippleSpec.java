/*
 * Base class that stores the Spec handle each subclass passes in at construction and returns it
 * unchanged.
 */
package ui.ripple.spec;

import ui.ripple.spec.api.Spec;

public abstract class RippleSpec {
    private final Spec			handle;

    public RippleSpec(Spec handle) {
        this.handle = handle;
    }

    public final Spec getHandle() {
        return handle;
    }
}
