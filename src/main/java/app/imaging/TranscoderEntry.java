/*
 * Immutable record that pairs a source class and a target class with the transformer between them.
 * EntryRegistry.getTranscoders matches entries on the two classes.
 */
package app.imaging;

public final class TranscoderEntry {
    public final Class fromClass;
    public final Class toClass;
    public final ImageTransformer transformer;

    public TranscoderEntry(Class cls, Class cls2, ImageTransformer imageTransformer) {
        this.fromClass = cls;
        this.toClass = cls2;
        this.transformer = imageTransformer;
    }
}
