/*
 * Merges three keyword sets into one read-only set at class load; the LinkedHashSet drops
 * duplicates and keeps first-seen order, with core keywords first. Each instance gets its own
 * KeywordStore.
 */
package app.keywords;

import keywordsets.CommonKeywords;
import keywordsets.CoreKeywords;
import keywordsets.ExtendedKeywords;

import storage.KeywordStore;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ReservedKeywords {
    public static final Set reservedNames;
    public final KeywordStore store;

    static {
        Set set = new LinkedHashSet<>();
        set.addAll(CoreKeywords.ALL);
        set.addAll(CommonKeywords.ALL);
        set.addAll(ExtendedKeywords.ALL);
        // Wrapped as unmodifiable, so adding or removing through reservedNames throws
        // UnsupportedOperationException.
        reservedNames = Collections.unmodifiableSet(set);
    }

    public ReservedKeywords() {
        this.store = new KeywordStore();
    }
}
