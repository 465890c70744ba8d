/*
 * Crypto failure carrying only a message, whose cause is always null through the defaults value 2.
 */
package app.cache.result;

public final class InvalidAesInputException extends CryptoException {
    public InvalidAesInputException(String message) {
        super(message, null, 2, null);
    }
}
