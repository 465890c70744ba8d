/*
 * Change handler for RefreshableFrame's view property, shared through one stateless INSTANCE. It
 * puts the new content into the frame, filling it completely, but only while the frame is not
 * refreshing. During a refresh the frame holds the activity indicator, and RefreshUpdater adds the
 * stored view back once refreshing ends.
 */
package com.dorsatec.acidapechess;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ContentSetter extends Lambda implements Function2 {
    public static final ContentSetter INSTANCE = new ContentSetter();

    ContentSetter() {
        super(2);
    }

    public final void showContent(RefreshableFrame view, View content) {
        // While refreshing, the new view is only stored in the property. Removing children here
        // would take away the indicator.
        if (!view.getRefreshing()) {
            view.removeAllViews();
            view.addView(content, LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        showContent((RefreshableFrame) o, (View) o1);
        return Unit.INSTANCE;
    }
}
