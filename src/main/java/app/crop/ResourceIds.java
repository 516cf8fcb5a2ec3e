package app.crop;

/**
 * Attribute ids of the aspect ratio and crop view styleables.
 */
public abstract class ResourceIds {
    /**
     * Entries are attribute resource ids. Each entry's position in its array is its styleable
     * index when the attributes are read.
     */
    public static final int[] aspectRatioIds = {2130969920, 2130969921, 2130969922};
    public static final int[] cropViewIds = {2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928,
        2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935};
}
