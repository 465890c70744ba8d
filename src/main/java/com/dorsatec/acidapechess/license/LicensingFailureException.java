/*
 * Failure type for binding and service responses; it adds no state.
 */
package com.dorsatec.acidapechess.license;

public final class LicensingFailureException extends LicensingException {
    public LicensingFailureException(String message) {
        super(message);
    }
}
