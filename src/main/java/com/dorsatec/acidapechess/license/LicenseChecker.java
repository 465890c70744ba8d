package com.dorsatec.acidapechess.license;

public interface LicenseChecker extends AutoCloseable {
    /**
     * The license string arrives through the continuation; close() releases the client behind this
     * checker.
     */
    Object checkLicense(boolean cached, f.j0.d_2<? super String> continuation);
}
