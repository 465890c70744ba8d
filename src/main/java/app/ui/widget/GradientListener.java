/*
 * Coroutine scope that accepts a gradient update from a Progress value.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.Progress;

public interface GradientListener extends kotlinx.coroutines.CoroutineScope {
    void setGradient(final Progress progress);
}
