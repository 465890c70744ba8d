/*
 * Change callback given to the ellipsize value delegate in LabeledItem. It ignores the new mode
 * passed in and calls applyEllipsize, which reads the current value back through getEllipsize2.
 * The Object overload casts both arguments and returns Unit for the function interface.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Re-applies the ellipsize mode whenever that property changes.
final class EllipsizeChangeHandler extends Lambda implements Function2
{
    public static final EllipsizeChangeHandler INSTANCE;
    
    EllipsizeChangeHandler() {
        super(2);
    }
    
    public final void invoke(final LabeledItem labeledItem, final EllipsizeMode ellipsisMode) {
        LabeledItem.applyEllipsize(labeledItem);
    }

    @Override
    public Object invoke(final Object o, final Object o1) {
        invoke((LabeledItem)o, (EllipsizeMode)o1);
        return Unit.INSTANCE;
    }
    
    static {
        INSTANCE = new EllipsizeChangeHandler();
    }
}
