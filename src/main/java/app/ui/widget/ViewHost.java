/*
 * Keeps an ordered list of child widgets, which can be added, inserted at an index, removed or
 * listed.
 */
package app.ui.widget;

import java.util.List;

public interface ViewHost extends TargetBase {
    <T extends Widget2> T addChild(T child);

    List<Widget2> getChildren();

    <T extends Widget2> T insertChild(int index, T child);

    void removeChild(Widget2 child);

}
