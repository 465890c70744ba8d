package app.ui.widget;

/**
 * Makes the platform's path effects; values come back as Object, so callers cast them.
 */
public interface ValueInterpolator {
   Object createDashEffect(float[] intervals, float phase);

   Object createCornerEffect(float radius);

   Object composeEffects(Object outer, Object inner);
}
