package app.hook;

/**
 * Marker interface that adds no members to ImageBase.
 */
public interface ImageSink extends ImageBase {
}
