/*
 * A progress spinner whose colour is read and set on its platform peer; the app constructor asks
 * the widget factory for that peer, and the tint getter and setter forward straight to it.
 */
package app.ui.widget.api;

import app.ui.widget.App;
import app.ui.widget.Widget2;

/**
 * An indeterminate progress spinner.
 */
public class ActivityIndicator extends Widget2 {
    /**
     * Holds the same peer passed to super, typed as TintTarget so the tint calls need no cast.
     */
    private final TintTarget target;

    public ActivityIndicator(App app) {
        // Each spinner built this way gets a new peer of its own.
        this(app.getWidgetFactory().createActivityIndicator());
    }

    public ActivityIndicator(TintTarget target) {
        super(target);
        this.target = target;
    }

    public final Integer getTintColor() {
        return this.target.getTintColor();
    }

    public final void setTintColor(Integer color) {
        this.target.setTintColor(color);
    }

    public static final class TintDefaults {
        public static final TintDefaults INSTANCE = new TintDefaults();

        private TintDefaults() {
        }

        /**
         * Null: the spinner keeps the platform's colour.
         */
        public final Integer getDefaultTint() {
            return null;
        }
    }
}
