/*
 * Extends SpacedContainer with a nullable Integer column spacing that can be read and set.
 */
package app.ui.widget;

public interface ColumnLayoutOwner extends SpacedContainer {
    Integer getColumnSpacing();

    void setColumnSpacing(Integer num);
}
