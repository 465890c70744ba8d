package app.ui.widget;

/**
 * A widget target that stores an int thickness.
 */
public interface ThicknessHolder extends TargetBase {

    int getThickness2();

    void setThickness(int thickness);
}
