/*
 * Key identified by its name together with its exact runtime class.
 */
package app.ui.widget;

import kotlin.jvm.internal.Intrinsics;

public abstract class NamedKey {
    private final String name;

    public NamedKey(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares exact classes, so two different subclasses with the same name are unequal; a
        // null other also fails here.
        if (!Intrinsics.areEqual(getClass(), other != null ? other.getClass() : null)) {
            return false;
        }
        NamedKey namedKey = (NamedKey) other;
        if (!Intrinsics.areEqual(this.name, namedKey.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the name, consistent with equals; a null name throws here.
        return this.name.hashCode();
    }
}
