/*
 * Wraps one list that is used in two ways. add and addSpread append items, and addSpread flattens
 * arrays, collections, iterables and iterators. getEncoder and getTranscoders search the same list
 * as encoder or transcoder entries, matched by class. The lookups are synchronized and cast each
 * element they read to the entry type. An element of another type makes the lookup throw
 * ClassCastException.
 */
package app.imaging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import app.encode.EncoderEntry;
import app.load.ResourceEncoder;

public final class EntryRegistry {
    public final ArrayList entries;

    public EntryRegistry(int i) {
        this.entries = new ArrayList(i);
    }

    public final void add(Object obj) {
        this.entries.add(obj);
    }

    /**
     * A null argument is ignored, and an empty array adds nothing. A type that is not an array,
     * collection, iterable or iterator throws UnsupportedOperationException. For example,
     * addSpread(new Object[]{a, b}) appends a, then b.
     */
    public final void addSpread(Object obj) {
        ArrayList arrayList;
        if (obj != null) {
            boolean z = obj instanceof Object[];
            arrayList = this.entries;
            if (z) {
                Object[] objArr = (Object[]) obj;
                if (objArr.length > 0) {
                    arrayList.ensureCapacity(arrayList.size() + objArr.length);
                    Collections.addAll(arrayList, objArr);
                    return;
                }
                return;
            }
            // Collection is tested before Iterable so that the bulk addAll path is taken whenever
            // it is available.
            if (obj instanceof Collection) {
                arrayList.addAll((Collection) obj);
                return;
            }
            if (obj instanceof Iterable) {
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next());
                }
                return;
            }
            if (!(obj instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
            }
            Iterator it2 = (Iterator) obj;
            while (it2.hasNext()) {
                arrayList.add(it2.next());
            }
        }
    }

    /**
     * Returns the encoder of the first entry whose data class is cls or a supertype of it, so
     * insertion order decides between overlapping entries. Returns null when no entry matches.
     */
    public synchronized ResourceEncoder getEncoder(Class cls) {
        for (int i = 0; i < this.entries.size(); i++) {
            EncoderEntry encoderEntry = (EncoderEntry) this.entries.get(i);
            if (encoderEntry.dataClass.isAssignableFrom(cls)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }

    public synchronized ArrayList getTranscoders(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // If cls already fits the target type, the target is the only result and the entries are
        // never read. For example, (ArrayList, List) gives [List].
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
        } else {
            for (TranscoderEntry transcoderEntry : (ArrayList<TranscoderEntry>) this.entries) {
                // Collects each distinct output class whose entry accepts a supertype of cls and
                // whose output is a subtype of cls2.
                if (transcoderEntry.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(transcoderEntry.toClass) && !arrayList.contains(transcoderEntry.toClass)) {
                    arrayList.add(transcoderEntry.toClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * The boolean only selects this overload and is ignored. The list starts with the default
     * capacity.
     */
    public EntryRegistry(int i, boolean z) {
        this.entries = new ArrayList();
    }
}
