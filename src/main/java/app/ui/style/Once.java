package app.ui.style;

import app.ui.widget.Widget2;

/**
 * The flag is never reset, so an instance serves only one pass.
 */
public abstract class Once {
    private boolean seen;

    // A write made while styles are applied is rejected once a write from outside the styles was
    // seen, so a value set by the app wins over the styles.
    protected final boolean acceptOnce(Widget2 v) {
        if (v.isApplyingStyle()) {
            if (this.seen) {
                return false;
            }
        } else {
            this.seen = true;
        }
        return true;
    }
}
