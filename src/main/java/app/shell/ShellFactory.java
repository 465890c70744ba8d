package app.shell;

import com.pelnoria.apeapp.core.coroutines.ReplaceableJob;

import app.ui.widget.AppScoped;

public final class ShellFactory {
    /** Creates a job bound to the app of the given scope. */
    public static ReplaceableJob create(AppScoped appScope) {
        // Only the scope's app is handed to the job, not the scope itself.
        return new ReplaceableJob(appScope.getApp());
    }
}
