package com.pelnoria.apeapp.core.coroutines

import com.pelnoria.apeapp.core.Cancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds at most one launched job.
 * Cancels any outstanding previous task when a new one is launched.
 */
internal class ReplaceableJob(private val scope: CoroutineScope) : Cancellable {
    private var job: Job? = null

    fun launch(start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit) {
        // The old job's finally block then sees isActive false and leaves the new reference in
        // place.
        job?.cancel()
        job = scope.launch(start = start) {
            try {
                block()
            } finally {
                if (isActive) {
                    // A cancelled job may already have been replaced; only clear the reference otherwise
                    job = null
                }
            }
        }
    }

    /**
     * Clears the reference immediately, since the cancelled job's finally block will not.
     */
    override fun cancel() {
        job?.cancel()
        job = null
    }
}
