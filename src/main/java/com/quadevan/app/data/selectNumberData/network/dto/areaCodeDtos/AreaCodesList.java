/*
 * Holds the parsed area-code list as an ArrayList of AreaCodesListItem. Every Object-typed lookup
 * or removal first checks the argument's type: any other type yields false or -1 at once, and a
 * match is cast and passed to a typed overload that calls the ArrayList method.
 */
package com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos;

import java.util.ArrayList;

public final class AreaCodesList extends ArrayList<AreaCodesListItem> {
    public boolean contains(AreaCodesListItem areaCodesListItem) {
        return super.contains((Object) areaCodesListItem);
    }

    @Override // java.util.List, java.util.Collection, java.lang.Iterable
    public final boolean contains(Object obj) {
        // The cast selects the typed overload at compile time, and that overload calls super with
        // an Object cast, so the two methods never call each other in a loop.
        if (obj instanceof AreaCodesListItem) {
            return contains((AreaCodesListItem) obj);
        }
        return false;
    }

    public int indexOf(AreaCodesListItem areaCodesListItem) {
        return super.indexOf((Object) areaCodesListItem);
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof AreaCodesListItem) {
            return indexOf((AreaCodesListItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(AreaCodesListItem areaCodesListItem) {
        return super.lastIndexOf((Object) areaCodesListItem);
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof AreaCodesListItem) {
            return lastIndexOf((AreaCodesListItem) obj);
        }
        return -1;
    }
    public boolean remove(AreaCodesListItem areaCodesListItem) {
        return super.remove((Object) areaCodesListItem);
    }
    /**
     * An int argument picks this overload, not remove(Object); for example remove(0) drops and
     * returns the first item and shifts the rest down.
     */
    public final AreaCodesListItem remove(int i) {
        return removeAt(i);
    }

    public AreaCodesListItem removeAt(int i) {
        return super.remove(i);
    }

    @Override // java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof AreaCodesListItem) {
            return remove((AreaCodesListItem) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

   /**
    * Goes through getSize() to super.size(), so both methods always report the same count.
    */
   @Override
   public final int size() {
        return getSize();
   }
}
