/*
 * Holds a pair of booleans that may not both be true. The constructor rejects (true, true) with
 * IllegalArgumentException.
 */
package flags;

public class Flags {
    public static final NoneFlags NONE = new NoneFlags(false, false);
    public final boolean first;
    public final boolean second;

    public Flags(boolean first, boolean second) {
        this.first = first;
        this.second = second;
        if (first && second) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    static {
        // Builds the two single-flag combinations at class load and keeps neither.
        new Flags(true, false);
        new Flags(false, true);
    }
}
