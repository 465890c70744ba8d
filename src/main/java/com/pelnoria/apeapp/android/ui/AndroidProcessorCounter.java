package com.pelnoria.apeapp.android.ui;

import com.pelnoria.apeapp.core.ProcessRunner;

/**
 * The number of processors the app may use on this device.
 */
final class AndroidProcessorCounter implements ProcessRunner.ProcessorCounter {
    @Override
    public int getCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
