/*
 * Serialization error that carries the names of the missing fields alongside an optional message
 * and cause.
 */
package app.serialization

public class MissingFieldsException :
    SerializationException {
    // Fields for holding missing fields data.
    public val missingFields: ArrayList<String>

    public constructor(missingFields: ArrayList<String>, message: String?, cause: MissingFieldsException?) : super(message, cause) {
        this.missingFields = missingFields
    }
}
