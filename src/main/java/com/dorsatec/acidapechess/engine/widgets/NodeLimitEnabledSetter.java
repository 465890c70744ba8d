/*
 * Builds a new node-limit model that takes a new enabled flag and keeps the old limit, serving as
 * the write side of the toggle's two-way binding in NodeLimitView.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NodeLimitEnabledSetter extends Lambda implements Function2 {
    public static final NodeLimitEnabledSetter INSTANCE = new NodeLimitEnabledSetter();

    public final NodeLimitView.NodeLimitModel withEnabled(NodeLimitView.NodeLimitModel model, boolean enabled) {
        // Mask 2 keeps the current limit, so only enabled changes: a model (false, 500) with
        // enabled true becomes (true, 500).
        return NodeLimitView.NodeLimitModel.copy$default(model, enabled, 0, 2, null);
    }

    @Override
    public Object invoke(Object model, Object enabled) {
        // The binding hands in untyped values, so the flag is unboxed here; a null flag would fail
        // at this unboxing.
        return this.withEnabled((NodeLimitView.NodeLimitModel) model, (Boolean) enabled);
    }

    NodeLimitEnabledSetter() {
        super(2);
    }
}
