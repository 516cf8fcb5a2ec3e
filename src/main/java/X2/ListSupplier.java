/*
 * Supplies a value on demand by taking the first element of the held list, casting it to
 * TypeArgument and then to ArgumentType, and returning its resolve result.
 */
package X2;

import types.TypeArgument;

import support.ArgumentType;

import java.util.List;

import functions.Function0;

public final class ListSupplier implements Function0 {

    public final int index;
    public final List list;

    public ListSupplier(List list, int index) {
        this.index = index;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        if (index == 0) {
            // An element that is not an ArgumentType fails the cast with ClassCastException.
            return ((ArgumentType) ((TypeArgument) list.get(0))).resolve();
        } else {
            return ((ArgumentType) ((TypeArgument) list.get(0))).resolve();
        }
    }
}
