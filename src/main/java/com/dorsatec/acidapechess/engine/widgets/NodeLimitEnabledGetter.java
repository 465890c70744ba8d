/*
 * Reads the enabled flag from a node-limit model; NodeLimitView pairs it with
 * NodeLimitEnabledSetter as the getter of the property bound two-way to its toggle.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NodeLimitEnabledGetter extends Lambda<Boolean> implements Function1<NodeLimitView.NodeLimitModel, Boolean> {
    public static final NodeLimitEnabledGetter INSTANCE = new NodeLimitEnabledGetter();

    @Override
    public final Boolean invoke(NodeLimitView.NodeLimitModel model) {
        return model.getEnabled();
    }

    NodeLimitEnabledGetter() {
        super(1);
    }
}
