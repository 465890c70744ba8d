/*
 * Singleton handler for rightImage changes; invoke casts the arguments and returns Unit.INSTANCE,
 * while apply ignores the Destination and lets StyledTextView.refresh load and apply every edge
 * image again.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RightImageChanged extends Lambda implements Function2 {

    public static final RightImageChanged INSTANCE = new RightImageChanged();

    RightImageChanged() {
        super(2);
    }

    public final void apply(StyledTextView styledTextView, Destination value) {
        StyledTextView.refresh(styledTextView);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        apply((StyledTextView) obj, (Destination) obj2);
        return Unit.INSTANCE;
    }

}
