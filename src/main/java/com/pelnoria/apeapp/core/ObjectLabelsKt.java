/*
 * Derives display text for any object, preferring what a Labeled implementation supplies and
 * falling back to the runtime class name.
 */
package com.pelnoria.apeapp.core;

public final class ObjectLabelsKt {

    public static final String describeObject(Object o) {
        String label = null;
        Labeled labeled = o instanceof Labeled ? (Labeled) o : null;
        if (labeled != null) {
            label = labeled.getLabel();
        }
        if (label == null) {
            // Reached by non-Labeled objects and by Labeled ones that return a null label; a null
            // argument fails here with NullPointerException.
            label = o.getClass().getName();
        }

        return label;
    }

    public static final String describeObjectBracketed(Object o) {
        String alias = null;
        Labeled labeled = o instanceof Labeled ? (Labeled) o : null;
        if (labeled != null) {
            alias = labeled.getAlias();
        }
        if (alias == null) {
            // For example, a plain java.lang.Object has no alias and yields [java.lang.Object].
            alias = '[' + describeObject(o) + ']';
        }
        return alias;
    }
}
