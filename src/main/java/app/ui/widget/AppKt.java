/*
 * Returns the app shell's required context cast to ViewHostBase; any other context type throws
 * ClassCastException.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.AppShellContextHolder;

public final class AppKt {
    public static final ViewHostBase currentApp() {
        return (ViewHostBase) AppShellContextHolder.requireContext();
    }
}
