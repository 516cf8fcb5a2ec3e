/*
 * Holds a list of CreditsPlansDtoItem as an ArrayList subclass with typed overloads of contains,
 * indexOf, lastIndexOf and remove. Each Object override checks the argument's type and returns
 * false or -1 for anything else; otherwise it casts and calls the typed overload, which reaches
 * ArrayList through super. size and remove(int) route through getSize and removeAt in the same
 * way.
 */
package com.quadevan.app.data.homeData.network.api.dto.credits;

import java.util.ArrayList;

public final class CreditsPlansDto extends ArrayList<CreditsPlansDtoItem> {
    /**
     * Uses super because an unqualified call with this argument type would pick this same overload
     * and recurse forever.
     */
    public boolean contains(CreditsPlansDtoItem creditsPlansDtoItem) {
        return super.contains(creditsPlansDtoItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CreditsPlansDtoItem creditsPlansDtoItem) {
        return super.indexOf(creditsPlansDtoItem);
    }

    public int lastIndexOf(CreditsPlansDtoItem creditsPlansDtoItem) {
        return super.lastIndexOf(creditsPlansDtoItem);
    }

    public boolean remove(CreditsPlansDtoItem creditsPlansDtoItem) {
        return super.remove(creditsPlansDtoItem);
    }

    public CreditsPlansDtoItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final boolean contains(Object obj) {
        // null fails instanceof, so contains(null) answers false even when the list holds a null
        // entry.
        if (!(obj instanceof CreditsPlansDtoItem)) {
            return false;
        }
        return contains((CreditsPlansDtoItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof CreditsPlansDtoItem)) {
            return -1;
        }
        return indexOf((CreditsPlansDtoItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof CreditsPlansDtoItem)) {
            return -1;
        }
        return lastIndexOf((CreditsPlansDtoItem) obj);
    }

    @Override
    public final CreditsPlansDtoItem remove(int i) {
        return removeAt(i);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof CreditsPlansDtoItem)) {
            return false;
        }
        return remove((CreditsPlansDtoItem) obj);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
