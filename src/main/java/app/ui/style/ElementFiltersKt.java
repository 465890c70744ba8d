/*
 * Classifies widgets for layout by their type and their style set. needsPadding checks its cases
 * in a fixed order, so the first matching rule wins, and for a linear container inside a labeled
 * item it defers to the parent's result. isPadded combines the flexible and transparent-dock
 * tests, and isPlainItem negates it while also excluding adapters and model containers.
 */
package app.ui.style;

import app.ui.widget.AbstractItemAdapter;
import app.ui.widget.ButtonGroup;
import app.ui.widget.Container;
import app.ui.widget.Spacer;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.ModelContainer;
import app.ui.widget.RefreshModelContainer;
import app.ui.widget.RowDefaults;
import app.ui.widget.SimpleView;
import app.ui.widget.Widget2;

import java.util.Set;

public final class ElementFiltersKt {
    public static final boolean needsPadding(Widget2 widget) {
        boolean result = false;
        // Checked first, so a RowDefaults never gets padding, even when styled as a tab button or
        // as vertical.
        if ((widget instanceof RowDefaults)) {
            return false;
        }
        // A tab button is padded unless it is also horizontal; this decides before the labeled
        // item and button group checks are reached.
        if (widget.getStyles().contains(Style.Companion.getTabButton())) {
            return !widget.getStyles().contains(Style.Companion.getHorizontal());
        }
        // Labeled items and button groups, whether by type or by the buttonGroup style, are padded
        // only when they carry the vertical style.
        if ((widget instanceof LabeledItem) || isButtonGroupLike(widget)) {
            Set styles = widget.getStyles();
            Style.Companion companion = Style.Companion;
            return styles.contains(companion.getVertical());
        }
        if ((widget instanceof LinearContainer)) {
            // Example: a vertical linear container under a plain container is padded and a
            // horizontal one is not; under a LabeledItem, the container's own styles are ignored.
            if (!(widget.getParent() instanceof LabeledItem)) {
                return !widget.getStyles().contains(Style.Companion.getHorizontal());
            }
            Container parent = widget.getParent();
            if (parent == null) {
                return false;
            }
            // The parent is itself a LabeledItem, so it is judged by the RowDefaults, tab button
            // and vertical rules above.
            if (needsPadding(parent)) {
                result = true;
            }
            return result;
        }
        return false;
    }

    public static final boolean isTransparentDock(Widget2 widget) {
        return widget.getStyles().contains(Style.Companion.getTransparentDock());
    }

    public static final boolean isFlexibleItem(Widget2 widget) {
        // A transparent dock is never flexible, even if it is a SimpleView or Spacer.
        return (widget.getStyles().contains(Style.Companion.getTransparentDock()) ^ true) && ((widget instanceof SimpleView) || (widget instanceof Spacer) || widget.getStyles().contains(Style.Companion.getDock()));
    }

    public static final boolean isPlainItem(Widget2 widget) {
        // True for widgets that are neither flexible nor transparent docks and are not item
        // adapters or model containers of either kind.
        return (isPadded(widget) ^ true) && !(widget instanceof AbstractItemAdapter) && !(widget instanceof ModelContainer) && !(widget instanceof RefreshModelContainer);
    }

    public static final boolean isButtonGroupLike(Widget2 widget) {
        return (widget instanceof ButtonGroup) || widget.getStyles().contains(Style.Companion.getButtonGroup());
    }

    public static final boolean isPadded(Widget2 widget) {
        return isFlexibleItem(widget) || isTransparentDock(widget);
    }
}
