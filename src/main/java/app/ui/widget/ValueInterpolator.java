package app.ui.widget;

/**
 * Interpolation contract; values come back as Object, so callers cast them.
 */
public interface ValueInterpolator {
   Object interpolate(float[] anchors, float t);

   Object valueAt(float position);

   Object blend(Object source, Object destination);
}
