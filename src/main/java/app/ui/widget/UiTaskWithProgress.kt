package app.ui.widget

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fire-and-forget launch of [block] on this screen's [App]. It behaves like
 * [App.launch].
 */
fun ConfirmDialog.launch(
    title       : String,
    cancellable : Boolean = true,
    showProgress: Boolean = false,
    block       : suspend (GradientListener) -> Unit
): Job {
    return app.launch(title, cancellable, showProgress, block)
}

/**
 * Launches [block] on this [App] without suspending. A [JobScope] is bound to
 * the new coroutine's context, handed to [block], and released once [block]
 * returns or throws.
 */
fun App.launch(
    title       : String,
    cancellable : Boolean,
    showProgress: Boolean,
    block       : suspend (GradientListener) -> Unit
): Job {
    val scope = JobScope(this, title, showProgress, cancellable)
    return this.launch {

        // Bind the scope to this coroutine's own context before block runs, so the scope is tied
        // to this job and not the caller's.
        scope.setJob(coroutineContext)

        try {
            block(scope)
        } catch(t: Throwable) {

            // Release the scope, then rethrow so the failure still reaches the launched job.
            scope.cancelJobs()

            throw t
        }

        // Success path. Both paths release the scope exactly once.
        scope.cancelJobs()
    }
}

/**
 * Runs [block] in the caller's coroutine behind a [JobScope] bound to the
 * current context and returns its result. The scope is released once [block]
 * returns or throws.
 */
suspend fun <T> withProgress(
    app         : App,
    title       : String,
    cancellable : Boolean = true,
    showProgress: Boolean = false,
    block       : suspend () -> T
) : T {
    val scope = JobScope(app, title, showProgress, cancellable)

    // No new coroutine here: the scope is bound to the caller's context, so cancelling the caller
    // also ends this block.
    scope.setJob(coroutineContext)

    try {
        return block()
    } finally {
        // finally releases the scope whether block returns or throws, and the exception still
        // propagates.
        scope.cancelJobs()
    }
}
