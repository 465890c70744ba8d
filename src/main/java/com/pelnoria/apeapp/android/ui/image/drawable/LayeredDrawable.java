/*
 * Stacks the drawables behind a list of RippleSpecs into one LayerDrawable. The list order becomes
 * the layer order, so the first spec is drawn at the bottom. Every spec's handle must be a
 * DrawableWrapper, since each one is unwrapped by cast, and an empty list gives a LayerDrawable
 * with no layers.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.LayerNode;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LayeredDrawable extends DrawableWrapper implements LayerNode {
    public LayeredDrawable(List<? extends RippleSpec> list) {
        super(new LayerDrawable(toDrawables(list)));
    }

    /**
     * Static so it can run inside the super constructor call, before this object exists.
     */
    private static final Drawable[] toDrawables(List<? extends RippleSpec> list) {
        // Presized to the list's size when it is a Collection, or to 10 otherwise.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<? extends RippleSpec> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(DrawableWrapperKt.unwrap(it.next()));
        }
        // The zero-length array only tells toArray the element type; a new Drawable array of the
        // right size is returned.
        return (Drawable[]) arrayList.toArray(new Drawable[0]);
    }
}
