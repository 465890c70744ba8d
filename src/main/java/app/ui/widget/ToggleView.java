/*
 * Checkable view whose click flips the checked flag and then calls the optional onToggled
 * callback, so the callback sees the new state. Setting checked from code does not call onToggled;
 * only the click path does.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ToggleView extends CheckableView {
    /**
     * Null until setOnToggled; a null callback is skipped.
     */
    private Function1<? super ToggleView, Unit> onToggled;

    public ToggleView(App app) {
        super(app);
        final CheckableView checkable = this;
        setOnClick(new Function1<Widget2, Unit>() {
            public final void onTap(Widget2 $this$onTapped) {
                // Goes through setChecked so CheckableView's state delegate and its change handler
                // see the flip.
                checkable.setChecked(checkable.isChecked() ^ true);
                Function1<ToggleView, Unit> onToggled = ToggleView.this.getOnToggled();
                if (onToggled != null) {
                    onToggled.invoke(ToggleView.this);
                }
            }

            @Override
            public Unit invoke(Widget2 $this$onTapped) {
                onTap($this$onTapped);
                return Unit.INSTANCE;
            }
        });
    }

    public final Function1<ToggleView, Unit> getOnToggled() {
        return (Function1<ToggleView, Unit>) this.onToggled;
    }

    public final void setOnToggled(Function1<? super ToggleView, Unit> onToggled) {
        this.onToggled = onToggled;
    }
}
