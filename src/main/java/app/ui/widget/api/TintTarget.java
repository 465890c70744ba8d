package app.ui.widget.api;

import app.ui.widget.TargetBase;

/**
 * The peer of an ActivityIndicator: a spinner whose colour can be set (null: the platform's own).
 */
public interface TintTarget extends TargetBase {
    Integer getTintColor();

    void setTintColor(Integer color);
}
