/*
 * Marker interface that extends ViewHost and adds no members.
 */
package app.ui.widget;

public interface LabelSlot extends ViewHost {

}
