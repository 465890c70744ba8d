/*
 * Handler for the right tint color; apply ignores the int and calls StyledTextView.refresh, which
 * reloads the right image through loadImage with getRightMonochromeImageColor, skipping the load
 * when no right image is set.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RightMonochromeImageColorChanged extends Lambda implements Function2 {

    public static final RightMonochromeImageColorChanged INSTANCE = new RightMonochromeImageColorChanged();

    RightMonochromeImageColorChanged() {
        super(2);
    }

    public final void apply(StyledTextView styledTextView, int i2) {
        StyledTextView.refresh(styledTextView);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        apply((StyledTextView) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

}
