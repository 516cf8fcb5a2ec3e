package app.data;

import android.content.ContentResolver;

import java.util.ArrayList;

import app.store.DoNotDisturbListener;

/**
 * Holds the item list, the data source,
 * the store and the ContentResolver required for operations.
 */
public final class ResolverContext {

    /**
     * None of these fields is checked for null here; whatever is passed in, including a null list
     * or resolver, is stored as is.
     */
    public final EntrySource source;
    public final DoNotDisturbListener store;
    public final ContentResolver resolver;
    public final ArrayList items;

    public ResolverContext(ArrayList items, EntrySource source, DoNotDisturbListener store, ContentResolver resolver) {
        this.source = source;
        this.store = store;
        this.resolver = resolver;
        this.items = items;
    }
}
