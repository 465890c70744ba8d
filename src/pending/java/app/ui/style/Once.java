package app.ui.style;

import app.ui.widget.Widget2;

/**
 * The flag is never reset, so an instance serves only one pass.
 */
public abstract class Once {
    private boolean seen;

    // Unique widgets are rejected once a non-unique widget has been passed.
    protected final boolean acceptOnce(Widget2 v) {
        if (v.isUnique()) {
            if (this.seen) {
                return false;
            }
        } else {
            this.seen = true;
        }
        return true;
    }
}
