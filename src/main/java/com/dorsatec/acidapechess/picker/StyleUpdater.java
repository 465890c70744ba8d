/*
 * Subscriber that SetupPanel attaches to itself. Each notification gives the panel a new ripple
 * background in the model's background color, using the corner radius for the panel's context. It
 * applies the model's style only when it differs from the panel's current style.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import ui.ripple.spec.GradientRippleSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StyleUpdater extends Lambda implements Function1 {
    final App app;
    final SetupPanel panel;

    StyleUpdater(App app, SetupPanel panel) {
        super(1);
        this.app = app;
        this.panel = panel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Unit) p1);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        panel.setBackground(new GradientRippleSpec(app, panel.getModel().getBackgroundColor(), com.dorsatec.acidapechess.ResourceDimensions.getCornerRadius(com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(panel).getContext())));
        // The equality check avoids reapplying an identical style on every model notification; the
        // background, by contrast, is rebuilt each time.
        if (!Intrinsics.areEqual(panel.getStyle(), panel.getModel().getStyle())) {
            panel.setStyle(panel.getModel().getStyle());
        }
    }
}
