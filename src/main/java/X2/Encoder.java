/*
 * Writes a value to a ValueEncoder and exposes the TypeDescriptor describing what it writes.
 */
package X2;

import codec.ValueEncoder;

import descriptors.TypeDescriptor;

public interface Encoder {
    TypeDescriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object value);
}
