/*
 * Handler given to the rightImageHeight value property; apply throws the new Integer away because
 * StyledTextView.refresh reads getRightImageHeight itself when it rebuilds the decorations.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RightImageHeightChanged extends Lambda implements Function2 {

    public static final RightImageHeightChanged INSTANCE = new RightImageHeightChanged();

    RightImageHeightChanged() {
        super(2);
    }

    public final void apply(StyledTextView styledTextView, Integer value) {
        StyledTextView.refresh(styledTextView);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        apply((StyledTextView) obj, (Integer) obj2);
        return Unit.INSTANCE;
    }

}
