package app.ui.widget;

import com.pelnoria.apeapp.core.Progress;

/**
 * Receives a Progress value to apply as its gradient.
 */
public interface GradientListener extends g.a.j0 {
    void setGradient(final Progress progress);
}
