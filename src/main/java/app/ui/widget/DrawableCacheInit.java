/*
 * Shared initializer for Widget2's lazy drawable cache; each call returns a new empty map, and
 * Widget2 wraps it in a lazy with no thread-safety mode, so the cache has no locking.
 */
package app.ui.widget;

import ui.ripple.spec.RippleDrawableSpec;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class DrawableCacheInit extends Lambda<HashMap<Integer, RippleDrawableSpec>>
        implements Function0<HashMap<Integer, RippleDrawableSpec>> {
    public static final DrawableCacheInit INSTANCE = new DrawableCacheInit();

    @Override
    public final HashMap<Integer, RippleDrawableSpec> invoke() {
        return new HashMap<>();
    }

    DrawableCacheInit() {
        super(0);
    }
}
