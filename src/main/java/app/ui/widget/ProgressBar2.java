/*
 * A progress dialog built around one container. The constructor fills it with either an activity
 * indicator or an expanding ColorWidget bar. setLabel adds or removes a text label as the last
 * child, and setProgress pushes values into the bar. Child lookups go by position, so the bar must
 * stay first and the label last.
 */
package app.ui.widget;

import app.ui.widget.api.ActivityIndicator;

import com.pelnoria.apeapp.core.Progress;

/** A dialog showing a progress bar (or a spinner when indeterminate) with an optional label. */
public class ProgressBar2 extends ConfirmDialog {
    public ProgressBar2(App app, boolean showCancelButton, boolean isIndeterminate) {
        super(app);
        // The cancel flag drives both cancelability and the button type, CANCEL or NONE.
        setCancelable(showCancelButton);
        setButtonType(showCancelButton ? ConfirmDialog.ButtonType.CANCEL : ConfirmDialog.ButtonType.NONE);
        LinearContainer container = ComponentFactory.createLinearContainer(this);
        if (isIndeterminate) {
            Widget2 widget = ComponentFactory.createActivityIndicator(container);
            widget.setGravityHorizontalCenter();
            ActivityIndicator spinner = (ActivityIndicator) container.add(widget);
        } else {
            Widget2 widget = ComponentFactory.createColorWidget(container);
            widget.setExpanded(true);
            ColorWidget bar = (ColorWidget) container.add(widget);
        }
        LinearContainer added = add(container);
    }

    /**
     * Default-argument bridge. Bit 2 of mask defaults showCancelButton to true and bit 4 defaults
     * isIndeterminate to false; mask 6 gives (true, false).
     */
    public ProgressBar2(App app, final boolean showCancelButton, final boolean isIndeterminate, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(app, (mask & 2) != 0 ? true : showCancelButton, (mask & 4) != 0 ? false : isIndeterminate);
    }

    private final LinearContainer getContainer() {
        return (LinearContainer)this.getContents();
    }

    /**
     * Returns null in indeterminate mode, where the first child is the activity indicator.
     */
    private final ColorWidget getColorWidget() {
        Object firstOrNull = kotlin.collections.CollectionsKt.firstOrNull(this.getContainer().getChildren());
        return firstOrNull instanceof ColorWidget ? (ColorWidget)firstOrNull : null;
    }

    private final TextRenderer getTextRenderer() {
        Object lastOrNull = kotlin.collections.CollectionsKt.lastOrNull(this.getContainer().getChildren());
        return lastOrNull instanceof TextRenderer ? (TextRenderer)lastOrNull : null;
    }

    /**
     * Null or empty text removes an existing label. Any other text reuses the label or appends a
     * new centred, multiline, full-width one, so repeated calls update a single label.
     */
    public final void setLabel(String value) {
        if (value == null || value.length() == 0) {
            Widget2 label = this.getTextRenderer();
            if (label != null) {
                label.detach();
            }

        } else {
            if (this.getTextRenderer() == null) {
                Container parent = this.getContainer();
                TextRenderer label = ComponentFactory.createTextRenderer(parent);
                label.setTextGravity(LayoutFlags.INSTANCE.getCenterHorizontal() | LayoutFlags.INSTANCE.getCenterVertical());
                label.setMultiline(true);
                label.setFillWidth(true);
                TextRenderer added = (TextRenderer) parent.add(label);
            }

            this.getTextRenderer().setText(value);
        }
    }

    public final void setProgress(Progress progress) {
        ColorWidget colorWidget = this.getColorWidget();
        kotlin.Unit result;
        if (colorWidget != null) {
            colorWidget.applyStyle(progress);
            result = kotlin.Unit.INSTANCE;
        } else {
            result = null;
        }

        // Throws for indeterminate dialogs, which have no bar to update.
        if (result == null) {
            throw new UnsupportedOperationException("setValue() cannot be used when indeterminate is true");
        }
    }
}
