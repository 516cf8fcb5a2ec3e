/*
 * A JSON array of active subscriptions is decoded straight into this ArrayList subclass. The
 * Object-typed overrides narrow their argument with instanceof and forward it to the typed
 * overloads, which call the ArrayList implementations. size and removeItemAt reach ArrayList the
 * same way, through getSize and removeAt.
 */
package com.quadevan.app.data.userInfoData.network.api.dto.subscription;

import java.util.ArrayList;

public final class UserActiveSubscriptionDto extends ArrayList<UserActiveSubscriptionDtoItem> {
    public final UserActiveSubscriptionDtoItem removeItemAt(int index) {
        return this.removeAt(index);
    }

    public boolean contains(UserActiveSubscriptionDtoItem element) {
        return super.contains(element);
    }

    public int indexOf(UserActiveSubscriptionDtoItem element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(UserActiveSubscriptionDtoItem element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(UserActiveSubscriptionDtoItem element) {
        return super.remove(element);
    }

    public UserActiveSubscriptionDtoItem removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    /**
     * An argument that is not an item returns false without touching the list, and null counts as
     * not an item. So a null stored in the list is never removed, found or indexed through these
     * methods.
     */
    @Override
    public final boolean remove(Object element) {
        return element instanceof UserActiveSubscriptionDtoItem ? this.remove((UserActiveSubscriptionDtoItem)element) : false;
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof UserActiveSubscriptionDtoItem) {
            return this.contains((UserActiveSubscriptionDtoItem)element);
        }
        return false;
    }

    @Override
    public final int size() {
        return this.getSize();
    }

    /**
     * Returns -1 for null or any other type, which matches ArrayList's not-found value.
     */
    @Override
    public final int indexOf(Object element) {
        if (element instanceof UserActiveSubscriptionDtoItem) {
            return this.indexOf((UserActiveSubscriptionDtoItem)element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof UserActiveSubscriptionDtoItem) {
            return this.lastIndexOf((UserActiveSubscriptionDtoItem)element);
        }
        return -1;
    }
}
