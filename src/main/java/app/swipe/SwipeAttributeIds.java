package app.swipe;

/**
 * Attribute ids of the swipe layout styleable.
 */
public abstract class SwipeAttributeIds {
    /**
     * Attribute resource ids in ascending order. Each entry's position is its styleable index.
     */
    public static final int[] attrIds = {2130969011, 2130969101, 2130969446, 2130969458};
}
