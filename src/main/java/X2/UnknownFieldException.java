/*
 * Serialization error for an unrecognized field, with a message built from an index through
 * ComposeHelpers.joinNumber or passed in directly.
 */
package X2;

import compose.helpers.ComposeHelpers;

public class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int index) {
        super(ComposeHelpers.joinNumber(index, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
