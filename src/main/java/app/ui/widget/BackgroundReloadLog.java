/*
 * Deferred log message that Widget2 builds only when the logger invokes it, naming the remembered
 * background resource it re-applies during a resource reload.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackgroundReloadLog extends Lambda<String> implements Function0<String> {
    final Destination backgroundResource;

    @Override
    public final String invoke() {
        return "reloading background resource " + String.valueOf(this.backgroundResource);
    }

    BackgroundReloadLog(Destination destination) {
        super(0);
        this.backgroundResource = destination;
    }
}
