/*
 * Unchecked error for serialization failures, optionally wrapping a cause; it is a subtype of
 * IllegalArgumentException.
 */
package X2;

public class SerializationException extends IllegalArgumentException {
    public SerializationException(String str) {
        super(str);
    }

    public SerializationException(String str, Throwable th) {
        super(str, th);
    }
}
