/*
 * Interface with no members; implementing it adds no methods.
 */
package app.ui.widget;

public interface Marker {
}
