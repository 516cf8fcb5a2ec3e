package app.hook;

/**
 * Marker interface that adds no members to CharIteratorBase.
 */
public interface ImageTarget extends CharIteratorBase {
}
