/*
 * Adds no members; gives serializers a shared abstract subtype of SerializerBase.
 */
package X2;

import support.SerializerBase;

public abstract class AbstractSerializer extends SerializerBase {
}
