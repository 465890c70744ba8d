/*
 * A ViewHost that also lets callers read and set the index of the displayed child.
 */
package app.ui.widget;

public interface SwitcherHandler extends ViewHost {
    int getDisplayedChild();

    void setDisplayedChild(int index);
}
