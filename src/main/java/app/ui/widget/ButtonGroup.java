/*
 * Keeps a set of checkable buttons, each holding a data value, and exposes the checked button's
 * data as the group's model. addButton wires each button's click to selectButtonInternal, which
 * checks the target, unchecks the rest, calls onChanged and fires the selectionProperty change
 * event. The first button added is checked at once. setSelection and setModel find a button by
 * equal data and take the same path. getSelection reads the data back from the checked button, and
 * selectionProperty is built over SelectionProperty, so observers go through these same getter and
 * setter.
 */
package app.ui.widget;

import app.ui.style.Style;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public class ButtonGroup<T> extends LinearContainer implements ModelView<T>
{
    private final MutableObservable<T> selectionProperty;
    /**
     * Called by a button click with that button's data after the selection update, even when the
     * clicked button was already selected.
     */
    private Function1<? super T, Unit> onSelected;
    /**
     * Called from selectButtonInternal only when the checked button actually changes.
     */
    private Function0<Unit> onChanged;
    
    public ButtonGroup(final App app) {
        super(app);
        this.selectionProperty = ObservableFactoryKt.createFlowProperty(new SelectionProperty(this));
    }

    /**
     * Static route used by each button's click handler to reach the private selection path.
     */
    public static final void selectButtonFor(final ButtonGroup buttonGroup, final GroupButton groupButton) {
        buttonGroup.selectButtonInternal(groupButton);
    }
    
    /**
     * Linear scan comparing data by equality. It returns the first match, so a later button with
     * duplicate data is never found here, and it returns null when nothing matches.
     */
    private final GroupButton<T> findButtonFor(final T t) {
        final Iterator<GroupButton<T>> iterator = this.getButtons().iterator();
        while (iterator.hasNext()) {
            final GroupButton<T> next = iterator.next();
            if (Intrinsics.areEqual(next.getData(), t)) {
                return next;
            }
        }
        return null;
    }
    
    // Every child of the group is a GroupButton.
    private final List<GroupButton<T>> getButtons() {
        return (List<GroupButton<T>>)(List)this.getChildren();
    }
    
    /**
     * Walks the buttons, checking the target and unchecking the others. If the target is already
     * checked it returns at that point with no callback or event, so re-selecting is silent.
     * Buttons before it have been set unchecked and those after it keep their state.
     */
    private final void selectButtonInternal(final GroupButton<T> groupButton) {
        for (final GroupButton<T> groupButton2 : this.getButtons()) {
            if (groupButton2 == groupButton && groupButton2.isChecked()) {
                return;
            }
            groupButton2.setChecked(groupButton2 == groupButton);
        }
        final Function0<Unit> onChanged = this.onChanged;
        if (onChanged != null) {
            onChanged.invoke();
        }
        // Fires after onChanged and after all check states are updated, so listeners read the new
        // selection.
        EmittersKt.emitUnit(this.selectionProperty.getOnChanged());
    }
    
    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }
    
    private final void setSelectionState(final Style style) {
        this.getStyles().remove(Style.Companion.getButtonGroupSmall());
        this.getStyles().remove(Style.Companion.getButtonGroupMedium());
        this.getStyles().remove(Style.Companion.getButtonGroupLarge());
        this.getStyles().remove(Style.Companion.getButtonGroupExtraLarge());
        this.getStyles().add(style);
    }
    
    @Override
    public T getModel() {
        return this.getSelection();
    }
    
    /**
     * Returns early when the flag is unchanged; otherwise pushes the same flag to every child so
     * the buttons follow the group.
     */
    @Override
    public void setEnabled(final boolean b) {
        if (b == super.isEnabled()) {
            return;
        }
        super.setEnabled(b);
        final Iterator<Widget2> iterator = this.getChildren().iterator();
        while (iterator.hasNext()) {
            iterator.next().setEnabled(b);
        }
    }
    
    public final void addButton(final Destination destination, final String s, final T t) {
        // Emptiness is read before add so the first button gets selected; after that,
        // getSelection never finds the group empty.
        final boolean empty = this.getChildren().isEmpty();
        final GroupButton<T> groupButton = new GroupButton<T>(this.getApp(), destination, s, t);
        // The click selects the button first, then passes its data t to onSelected; onSelected
        // fires even when the click re-selects the already checked button.
        groupButton.setOnClick(view -> {
            selectButtonFor(this, groupButton);
            final Function1<? super T, Unit> onSelected = this.getOnSelected();
            if (onSelected != null) {
                onSelected.invoke(t);
            }
            return Unit.INSTANCE;
        });
        final GroupButton<T> groupButton2 = this.add(groupButton);
        if (empty) {
            this.selectButtonInternal(groupButton2);
        }
    }
    
    @Override
    public MutableObservable<T> getObservable() {
        return this.selectionProperty;
    }
    
    @Override
    public void setModel(final T t) {
        this.setSelection(t);
    }
    
    /**
     * Returns the data of the first checked button and throws when none is checked, as for a group
     * with no buttons yet.
     */
    public final T getSelection() {
        GroupButton<T> groupButton = null;
        for (final GroupButton<T> button : this.getButtons()) {
            if (button.isChecked()) {
                groupButton = button;
                break;
            }
        }
        if (groupButton != null) {
            return groupButton.getData();
        }
        throw new UnsupportedOperationException("cannot get selection of empty ButtonGroup");
    }
    
    public final MutableObservable<T> getSelectionProperty() {
        return this.selectionProperty;
    }
    
    public final Function1<T, Unit> getOnSelected() {
        return (Function1<T, Unit>)this.onSelected;
    }
    
    /**
     * Returns early with no event when obj equals the current selection, and on an empty group
     * getSelection throws before the lookup. An obj that matches no button throws
     * IllegalArgumentException and leaves the selection as it was.
     */
    public final void setSelection(final T obj) {
        if (Intrinsics.areEqual(obj, this.getSelection())) {
            return;
        }
        final GroupButton<T> button = this.findButtonFor(obj);
        if (button == null) {
            throw new IllegalArgumentException("no button has data " + obj);
        }
        this.selectButtonInternal(button);
    }
    
    public final void setOnChanged(final Function0<Unit> onChanged) {
        this.onChanged = onChanged;
    }
    
    public final void clearSelection() {
        this.setSelectionState(Style.Companion.getButtonGroupSmall());
    }
    
    /**
     * Checkable button whose data is fixed at construction and serves both for matching in
     * findButtonFor and as the group's selection result.
     */
    public static final class GroupButton<T> extends CheckableView
    {
        private final T data;
        
        public GroupButton(final App app, final Destination d, final String text, final T data) {
            super(app);
            this.data = data;
            this.setImage(d);
            this.setText(text);
        }
        
        public final T getData() {
            return this.data;
        }
    }
}
