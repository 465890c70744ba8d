/*
 * Turns a node-limit model into the text shown in NodeLimitView's limit field, so a limit of 500
 * shows as "500".
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NodeLimitFormatter extends Lambda<String> implements Function1<NodeLimitView.NodeLimitModel, String> {
    public static final NodeLimitFormatter INSTANCE = new NodeLimitFormatter();

    @Override
    public final String invoke(NodeLimitView.NodeLimitModel model) {
        return String.valueOf(model.getLimit());
    }

    NodeLimitFormatter() {
        super(1);
    }
}
