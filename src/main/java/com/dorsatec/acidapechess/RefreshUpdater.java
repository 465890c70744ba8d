/*
 * Change handler for RefreshableFrame's refreshing flag. It always empties the frame first. When
 * refreshing, it adds a centered activity indicator sized to the extra-large spacing; otherwise it
 * puts the frame's stored view back, filling the frame. It keeps the context only to look up that
 * spacing.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import app.ui.widget.ComponentFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RefreshUpdater extends Lambda implements Function2 {
    final Context context;

    RefreshUpdater(Context context) {
        super(2);
        this.context = context;
    }

    public final void updateContent(RefreshableFrame view, boolean refreshing) {
        // Emptying first means the indicator and the content view are never in the frame at the
        // same time.
        view.removeAllViews();
        if (refreshing) {
            view.addView(ComponentViewKt.getView(ComponentFactory.createActivityIndicator(view)), LayoutParamsKt.gravityCenter(LayoutParamsKt.withSize(LayoutParamsKt.newFrameParams(), ResourceDimensions.getXLargeSpacing(context))));
        } else {
            view.addView(view.getView(), LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The boxed Boolean from the property delegate is unboxed here.
        updateContent((RefreshableFrame) o, (Boolean) o1);
        return Unit.INSTANCE;
    }
}
