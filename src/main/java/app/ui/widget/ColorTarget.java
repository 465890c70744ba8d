/*
 * Contract a color widget drives: color, position, level and maximum.
 */
package app.ui.widget;

public interface ColorTarget extends TargetBase {
    Integer getColor();

    int getPosition();

    void setMax(int n);

    void setColor(Integer n);

    void setLevel(int n);
}
