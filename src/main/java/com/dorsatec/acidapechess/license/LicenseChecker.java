/*
 * Suspending contract: returns the String result or the suspension marker, and is closeable.
 */
package com.dorsatec.acidapechess.license;

public interface LicenseChecker extends AutoCloseable {
    Object checkLicense(boolean cached, kotlin.coroutines.Continuation<? super String> continuation);
}
