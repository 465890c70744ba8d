/*
 * Change callback for the eval-gauge property; whatever the new value, it redraws the gauge of the
 * page that owns the property.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EvalGaugeCallback extends Lambda implements Function2 {
    public static final EvalGaugeCallback INSTANCE = new EvalGaugeCallback();

    EvalGaugeCallback() {
        super(2);
    }

    public final void invoke(BoardSplitPage page, Double value) {
        BoardSplitPage.refreshEvalGauge(page);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((BoardSplitPage) p1, (Double) p2);
        return Unit.INSTANCE;
    }
}
