package app.ui.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

/**
 * Supplies the target for incrementContentDescription: the increment button's own content
 * description.
 */
final class IncrementFactory extends Lambda<KMutableProperty0<String>> implements Function1<Stepper, KMutableProperty0<String>>
{
    public static final IncrementFactory INSTANCE;
    
    IncrementFactory() {
        super(1);
    }
    
    @Override
    public final KMutableProperty0<String> invoke(final Stepper stepper) {
        return new IncrementDescriptionProperty(Stepper.getIncrementButton(stepper));
    }
    
    static {
        INSTANCE = new IncrementFactory();
    }
}
