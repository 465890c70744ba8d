/*
 * Singleton one-argument function that maps a Stepper to a contentDescription property reference
 * on its decrement button. The Stepper constructor passes it to ReferenceDelegates.create to back
 * decrementContentDescription.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class DecrementFactory extends Lambda<KMutableProperty0<String>> implements Function1<Stepper, KMutableProperty0<String>>
{
    public static final DecrementFactory INSTANCE;
    
    DecrementFactory() {
        super(1);
    }
    
    @Override
    public final KMutableProperty0<String> invoke(final Stepper stepper) {
        return new DecrementDescriptionProperty(Stepper.getDecrementButton(stepper));
    }
    
    static {
        INSTANCE = new DecrementFactory();
    }
}
