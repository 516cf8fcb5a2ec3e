/*
 * An ArrayList of SubscriptionPlanItemDto with typed overloads of contains, indexOf, lastIndexOf
 * and remove. The Object overrides accept only a SubscriptionPlanItemDto and give false or -1 for
 * anything else. They then cast and call the typed overload, which reaches ArrayList via super.
 * size goes through getSize, and remove(int) goes through removeAt.
 */
package com.quadevan.app.data.onboardingData.network.api.dto;

import java.util.ArrayList;

public final class SubscriptionPlanDto extends ArrayList<SubscriptionPlanItemDto> {
    public boolean contains(SubscriptionPlanItemDto subscriptionPlanItemDto) {
        // The super call is required, because an unqualified contains with this argument would
        // bind to this overload and recurse without end.
        return super.contains(subscriptionPlanItemDto);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(SubscriptionPlanItemDto subscriptionPlanItemDto) {
        return super.indexOf(subscriptionPlanItemDto);
    }

    public int lastIndexOf(SubscriptionPlanItemDto subscriptionPlanItemDto) {
        return super.lastIndexOf(subscriptionPlanItemDto);
    }

    public boolean remove(SubscriptionPlanItemDto subscriptionPlanItemDto) {
        return super.remove(subscriptionPlanItemDto);
    }

    public SubscriptionPlanItemDto removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof SubscriptionPlanItemDto)) {
            return false;
        }
        return contains((SubscriptionPlanItemDto) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        // For example, indexOf("x") or indexOf(null) returns -1 straight away, with no scan of the
        // elements.
        if (!(obj instanceof SubscriptionPlanItemDto)) {
            return -1;
        }
        return indexOf((SubscriptionPlanItemDto) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof SubscriptionPlanItemDto)) {
            return -1;
        }
        return lastIndexOf((SubscriptionPlanItemDto) obj);
    }

    @Override
    public final SubscriptionPlanItemDto remove(int i) {
        return removeAt(i);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof SubscriptionPlanItemDto)) {
            return false;
        }
        return remove((SubscriptionPlanItemDto) obj);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
