/*
 * Handle returned for a scheduled action, offering only cancel.
 */
package com.pelnoria.apeapp.core.host;

public interface Job {
    void cancel();
}
