/*
 * Shows a confirm dialog with a title, an optional body text and an inner column that gets action
 * rows later. The body text lives in a single observable that drives both the text renderer's
 * content and its visibility, so null or an empty string hides the renderer. showWithAction
 * appends a labeled row to the inner column. Clicking that row dismisses the dialog and then runs
 * the supplied callback.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class MessageDialog extends ConfirmDialog {

    private final MutableObservable<String> textState;
    /**
     * Same object as textState; setText writes through it using the property metadata stored at
     * index 0 of $$delegatedProperties.
     */
    private final MutableObservable text;
    private final LinearContainer dialogContent;
    static final KProperty<?>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MessageDialog.class, "text", "getText()Ljava/lang/String;", 0))};

    public MessageDialog(App app, String title, String text) {
        super(app);
        this.textState = ObservableFactoryKt.createValueProperty(null);
        this.text = this.textState;
        this.setMessage(title);
        this.setButtonType(ButtonType.CANCEL);
        LinearContainer container = ComponentFactory.createLinearContainer(this);
        {
            container.setFillWidth(true);
            TextRenderer textView = ComponentFactory.createTextRenderer(container);
            {
                textView.setMultiline(true);
                // Visibility is derived from the same text through NonEmptyCheck rather than set
                // by hand, so it can never disagree with the content.
                BindingKt.bindOneWay(textView.getVisibleChanged(), ObservableMappingKt.mapValue(this.text, NonEmptyCheck.INSTANCE));
                BindingKt.bindOneWay(textView.getTextState(), this.text);
            }
            container.add(textView);
            LinearContainer dialogContent = ComponentFactory.createLinearContainer(container);
            {
                dialogContent.setExpanded(true);
            }
            // The inner column is kept so that showWithAction can add rows to it after
            // construction.
            this.dialogContent = (LinearContainer)container.add((Widget2)dialogContent);
        }
        this.add(container);
        // Assigned last, after both bindings exist, so the initial text travels the same path as
        // later calls to setText.
        this.setText(text);
    }

    public final void setText(String value) {
        KProperty<?> property = $$delegatedProperties[0];
        this.text.setValue(this, property, value);
    }

    public final void showWithAction(Destination destination, String label, Function0<Unit> onAction) {
        LinearContainer parent = this.dialogContent;
        LabeledItem item = ComponentFactory.createLabeledItem(parent);
        {
            item.setImage(destination);
            item.setText(label);
            item.setOnClick(new DismissClick(onAction));
        }
        Widget2 added = parent.add(item);
    }

    /**
     * Bit 4 marks the third argument as left out and passes null text, which leaves the body
     * hidden; the title is always passed through.
     */
    public MessageDialog(App app, String title, String text, int mask, DefaultConstructorMarker marker) {
        this(app, title, (mask & 4) != 0 ? null : text);
    }

    final class DismissClick extends Lambda<Unit> implements Function1<Widget2, Unit> {
        final Function0<Unit> $onAction;

        DismissClick(Function0<Unit> onAction) {
            super(1);
            this.$onAction = onAction;
        }

        @Override
        public Unit invoke(Widget2 it) {
            // Dismisses first and runs the callback second, so the callback finds the dialog
            // already dismissed.
            MessageDialog.this.dismiss();
            this.$onAction.invoke();
            return Unit.INSTANCE;
        }
    }
}
