/*
 * Flags subtype used for the NONE constant, adding no state or behaviour.
 */
package flags;

public final class NoneFlags extends Flags {
    public NoneFlags(boolean first, boolean second) {
        super(first, second);
    }
}
