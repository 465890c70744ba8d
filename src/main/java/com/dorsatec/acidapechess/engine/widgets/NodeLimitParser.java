/*
 * Writes the limit field's text back into a node-limit model as a new copy, forming the write side
 * of the field's two-way text binding in NodeLimitView.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NodeLimitParser extends Lambda<NodeLimitView.NodeLimitModel> implements Function2<NodeLimitView.NodeLimitModel, String, NodeLimitView.NodeLimitModel> {
    public static final NodeLimitParser INSTANCE = new NodeLimitParser();

    @Override
    public final NodeLimitView.NodeLimitModel invoke(NodeLimitView.NodeLimitModel model, String newValue) {
        Integer parsed;
        int v;
        // Text that is null, empty, not a whole number or out of int range, such as "12a" or
        // "99999999999", gives 0.
        if (newValue != null && (parsed = StringsKt.toIntOrNull(newValue)) != null) {
            v = parsed;
        } else {
            v = 0;
        }
        // Mask 1 keeps the current enabled flag, so the false passed here is ignored and only the
        // limit is replaced.
        return NodeLimitView.NodeLimitModel.copy$default(model, false, v, 1, null);
    }

    NodeLimitParser() {
        super(2);
    }
}
