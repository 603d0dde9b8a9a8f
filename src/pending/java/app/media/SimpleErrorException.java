/*
 * Unchecked exception that carries only a message.
 */
package app.media;

public final class SimpleErrorException extends RuntimeException {
    public SimpleErrorException(String message) {
        super(message);
    }
}
