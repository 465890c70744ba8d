/*
 * Searches a widget tree for widgets that match a predicate. findAll starts a recursive walk that
 * tests each direct child of a container, appends the matches, then descends into each child that
 * is itself a Container.
 */
package app.ui.widget.tree;

import app.ui.widget.Container;
import app.ui.widget.Widget2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TreeSearchKt {
    /**
     * The starting container itself is never tested. Example: a root with children B, a container
     * holding D, and C, all matching, gives B, C, D.
     */
    public static final List<Widget2> findAll(Container container, Function1<? super Widget2, Boolean> predicate) {
        ArrayList<Widget2> results = new ArrayList<>();
        collectMatches(container, predicate, results);
        return results;
    }

    // Adds matching direct children, then descends into every child container.
    private static final void collectMatches(Container container, Function1<? super Widget2, Boolean> predicate, List<Widget2> results) {
        Collection<Widget2> matches = new ArrayList<>();
        for (Widget2 child : container.getChildren()) {
            if (predicate.invoke(child)) {
                matches.add(child);
            }
        }
        CollectionsKt.addAll(results, matches);
        // The children are walked a second time, so the predicate runs once per widget, and each
        // container's direct matches come before any matches deeper down.
        for (Widget2 child : container.getChildren()) {
            Container childContainer;
            if (child instanceof Container) {
                childContainer = (Container) child;
            } else {
                childContainer = null;
            }
            if (childContainer != null) {
                collectMatches(childContainer, predicate, results);
            }
        }
    }
}
