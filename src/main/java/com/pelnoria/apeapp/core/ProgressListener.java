package com.pelnoria.apeapp.core;

/**
 * Interface for a generic structure for progress updates
 */
public interface ProgressListener {
    /**
     * Progress is immutable, so a listener may keep the passed instance.
     */
    public void onProgress(Progress progress);

    public void onFinished();
}
