/*
 * Reads one value from a ValueDecoder and exposes the TypeDescriptor describing that value.
 */
package X2;

import codec.ValueDecoder;

import descriptors.TypeDescriptor;

public interface Deserializer {
    Object deserialize(ValueDecoder decoder);

    TypeDescriptor getDescriptor();
}
