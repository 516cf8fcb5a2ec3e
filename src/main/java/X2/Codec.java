/*
 * Combines Encoder and Deserializer; their shared getDescriptor method is implemented once.
 */
package X2;

public interface Codec extends Encoder, Deserializer {
}
