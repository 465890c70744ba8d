package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import common.app.ui.model.style.background.Background;
import common.app.ui.model.style.background.platform.LayerBackground;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Stacks the backgrounds in list order, so the first element is drawn at the bottom.
 */
public final class LayeredDrawable extends DrawableWrapper implements LayerBackground {
    public LayeredDrawable(List<? extends Background> list) {
        super(new LayerDrawable(toDrawables(list)));
    }

    /**
     * Every element's handle must be a DrawableWrapper. An empty list yields a LayerDrawable with
     * no layers.
     */
    private static final Drawable[] toDrawables(List<? extends Background> list) {
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<? extends Background> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(DrawableWrapperKt.unwrap(it.next()));
        }
        return (Drawable[]) arrayList.toArray(new Drawable[0]);
    }
}
