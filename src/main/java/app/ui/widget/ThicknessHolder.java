/*
 * Target storing an int thickness, read and written through ThicknessProperty.
 */
package app.ui.widget;

public interface ThicknessHolder extends TargetBase {

    int getThickness();

    void setThickness(int thickness);
}
