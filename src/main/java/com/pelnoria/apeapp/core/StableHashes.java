/*
 * Computes a long hash for a value: it uses stableHash when the value offers one, folds lists
 * element by element, and otherwise widens hashCode.
 */
package com.pelnoria.apeapp.core;

import java.util.List;

public final class StableHashes {
    public static final long stableHashOf(Object obj) {
        if (obj instanceof StableHashable) {
            return ((StableHashable) obj).stableHash();
        }
        if (obj instanceof List) {
            Iterable<Object> items = (Iterable) obj;
            long hash = 1;
            for (Object value : items) {
                // The hash starts at 1 and is multiplied by 63 for each element, with null
                // counting as 0, so [x, y] gives 63*(63+h(x))+h(y); overflow wraps silently.
                hash = (((long) 63) * hash) + (value != null ? stableHashOf(value) : 0);
            }
            return hash;
        }
        return (long) obj.hashCode();
    }
}
