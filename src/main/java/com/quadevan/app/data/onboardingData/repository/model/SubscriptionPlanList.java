/*
 * An ArrayList of SubscriptionPlanItem whose Object-typed contains, indexOf, lastIndexOf and
 * remove first require a SubscriptionPlanItem, returning false or -1 for any other type or for
 * null. They then cast and call a typed overload that goes to ArrayList through super. size and
 * remove(int) likewise route through getSize and removeAt, which call the ArrayList versions
 * directly.
 */
package com.quadevan.app.data.onboardingData.repository.model;

import java.util.ArrayList;

public final class SubscriptionPlanList extends ArrayList<SubscriptionPlanItem> {
    public boolean contains(SubscriptionPlanItem subscriptionPlanItem) {
        return super.contains(subscriptionPlanItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(SubscriptionPlanItem subscriptionPlanItem) {
        return super.indexOf(subscriptionPlanItem);
    }

    public int lastIndexOf(SubscriptionPlanItem subscriptionPlanItem) {
        return super.lastIndexOf(subscriptionPlanItem);
    }

    /**
     * Calls super.remove so the element is removed by equality; an unqualified remove with this
     * type would choose this overload again and never return.
     */
    public boolean remove(SubscriptionPlanItem subscriptionPlanItem) {
        return super.remove(subscriptionPlanItem);
    }

    public SubscriptionPlanItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof SubscriptionPlanItem)) {
            return false;
        }
        return contains((SubscriptionPlanItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof SubscriptionPlanItem)) {
            return -1;
        }
        return indexOf((SubscriptionPlanItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof SubscriptionPlanItem)) {
            return -1;
        }
        return lastIndexOf((SubscriptionPlanItem) obj);
    }

    /**
     * Index removal keeps ArrayList's bounds check, so an index outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final SubscriptionPlanItem remove(int i) {
        return removeAt(i);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof SubscriptionPlanItem)) {
            return false;
        }
        return remove((SubscriptionPlanItem) obj);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
