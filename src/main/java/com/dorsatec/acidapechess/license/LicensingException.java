/*
 * Checked exception carrying an ErrorCodes string. The code is stored in its own field rather than
 * passed to Exception, so read it with getErrorMessage.
 */
package com.dorsatec.acidapechess.license;

public class LicensingException extends Exception {
    private final String message;

    public LicensingException(String message) {
        this.message = message;
    }

    public final String getErrorMessage() {
        return this.message;
    }
}
