/*
 * Builds a dialog body that lists tappable items, optionally headed by a message. The constructor
 * creates a vertical, full-width item container. addItem and addSeparator append labeled items and
 * separators to that container. layoutContents puts an optional title and separator, then that
 * same container, into a new body and passes the body to installContents. A title appears only
 * when the message is neither null nor empty.
 */
package app.ui.widget;

import app.ui.style.Style;
import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public class ActionSheet extends ConfirmDialog {
    private final LinearContainer contentWidget;

    @Override
    public void layoutContents() {
        LinearContainer body = new LinearContainer(getApp());
        // Null and empty messages are treated alike: neither gets a title or a separator.
        boolean hasMessage = false;
        body.setExpanded(true);
        String message = getMessage();
        if (message != null) {
            if (message.length() > 0) {
                hasMessage = true;
            }
        }
        if (hasMessage) {
            TextRenderer title = ComponentFactory.createTextRenderer(body);
            title.setFillWidth(true);
            Collection stateFlags = title.getStyles();
            // The style companion is kept so the separator below can use it too.
            Style.Companion companion = Style.Companion;
            stateFlags.add(companion.getContextMenuDialogTitle());
            title.setText(message);
            body.add(title);
            Widget2 separator = ComponentFactory.createSeparator(body);
            separator.setFillWidth(true);
            separator.getStyles().add(companion.getDialogSeparator());
            body.add(separator);
        }
        // The container that addItem fills is added as it is, so items show in the order they were
        // added, with separators where addSeparator was called.
        LinearContainer linearContainer = this.contentWidget;
        linearContainer.setExpanded(true);
        body.add(linearContainer);
        installContents(body);
    }

    /**
     * Each call builds one labeled item from the image and text and appends it after any earlier
     * items or separators.
     */
    public final void addItem(Destination image, String text, final Function0<Unit> onClick) {
        LinearContainer contents = this.contentWidget;
        LabeledItem item = ComponentFactory.createLabeledItem(contents);
        item.setImage(image);
        item.setText(text);
        // Choosing an item closes the sheet before running its action.
        final class ItemClickHandler extends Lambda<Unit> implements Function1<Widget2, Unit> {
            ItemClickHandler() {
                // Arity 1: the handler takes the clicked widget, which handleClick does not use.
                super(1);
            }

            public final void handleClick(Widget2 widget) {
                dismiss();
                onClick.invoke();
            }

            @Override
            public Unit invoke(Widget2 widget) {
                handleClick(widget);
                return Unit.INSTANCE;
            }
        }
        item.setOnClick(new ItemClickHandler());
        contents.add(item);
    }

    public final void addSeparator() {
        LinearContainer contents = this.contentWidget;
        Widget2 separator = ComponentFactory.createSeparator(contents);
        separator.setFillWidth(true);
        separator.getStyles().add(Style.Companion.getDialogSeparator());
        contents.add(separator);
    }

    public ActionSheet(App app, String message) {
        super(app);
        setMessage(message);
        // The height starts at the ConfirmDialog default.
        setHeight(ConfirmDialog.Companion.getDefaultHeight());
        LinearContainer contents = new LinearContainer(app);
        contents.useVerticalStyle();
        contents.getStyles().add(Style.Companion.getButtonGroupLarge());
        contents.setFillWidth(true);
        // The field is set last; layoutContents, addItem and addSeparator all read it.
        this.contentWidget = contents;
    }
}
