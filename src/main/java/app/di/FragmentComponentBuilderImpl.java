package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.engine.EntryKey;
import app.engine.EntryReference;
import app.engine.HelpDirection;
import app.engine.QrCodeLoader;
import app.engine.ReleaseListener;
import app.engine.WorkerThreadFactory;
import app.util.TaskRunnable;

/**
 * Builder implementation for the Dagger Hilt FragmentComponent.
 * The same class also keeps a map of weakly referenced entries; in that role its fields
 * hold a single-thread executor, the entry map, the reference queue and the release listener.
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

    // The Fragment to inject, or the listener told about released entries
    public Object fragmentOrListener;
    // The parent ActivityRetainedComponent, or the map of active entries
    public final Object retainedOrEntries;
    // The parent ActivityComponent, or the queue of cleared references
    public final Object activityOrQueue;
    // The SingletonComponent, or the executor running the background task
    public final Object singletonOrExecutor;

    /**
     * Creates the entry tracker and starts its background task on a single-thread executor.
     */
    public FragmentComponentBuilderImpl() {
        ExecutorService service = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        this.retainedOrEntries = new HashMap<>();
        this.activityOrQueue = new ReferenceQueue<>();
        this.singletonOrExecutor = service;
        ((Executor) singletonOrExecutor).execute(new TaskRunnable(this, 4));
    }

    /**
     * Constructor used by ActivityComponentImpl; the Fragment instance is set later via fragment().
     */
    public FragmentComponentBuilderImpl(
            AppComponentImpl singleton,
            ActivityRetainedComponentImpl activityRetainedCImpl,
            ActivityComponentImpl activityCImpl) {
        this.singletonOrExecutor = singleton;
        this.retainedOrEntries = activityRetainedCImpl;
        this.activityOrQueue = activityCImpl;
    }

    /**
     * Stores a weak reference for the key, clearing any reference it replaces.
     */
    public synchronized void register(EntryKey key, QrCodeLoader loader) {
        // The reference is tied to the shared queue, so once it is cleared or collected the
        // background task can find it there.
        EntryReference reference = new EntryReference(key, loader, (ReferenceQueue) activityOrQueue);
        // Only one reference per key is kept; put returns the one it replaced, or null on the
        // first registration.
        EntryReference previous = (EntryReference) ((HashMap) retainedOrEntries).put(key, reference);

        // The replaced reference drops its resource and is cleared so it can no longer hand that
        // resource to the listener.
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * Drops the reference from the map and, if it is cacheable and still holds its resource,
     * hands a new loader for that resource to the release listener.
     */
    public void removeEntry(EntryReference reference) {
        // The resource is read under the lock, but the listener is called after the lock is
        // released, so the callback never runs while this object is locked.
        HelpDirection resource;
        synchronized (this) {
            ((HashMap) retainedOrEntries).remove(reference.key);
            // Non-cacheable references are only removed from the map; the listener is not told.
            if (!reference.cacheable) {
                return;
            }
            resource = reference.resource;
            // A null resource means the reference was already replaced or cleared in register, so
            // there is nothing to hand on.
            if (resource == null) {
                return;
            }
        }

        // This cast assumes the listener field was set before entries are released; in this role
        // it is never set by a constructor.
        QrCodeLoader loader = new QrCodeLoader(resource, true, false, reference.key, (ReleaseListener) fragmentOrListener);
        ((ReleaseListener) fragmentOrListener).onReleased(reference.key, loader);
    }

    /**
     * Builds the FragmentComponent, linking it to the provided Fragment and the preceding component scopes.
     * @return the final, constructed FragmentComponent.
     */
    @Override
    public FragmentComponent build() {
        // Pre-condition check: ensure the required Fragment instance has been set.
        Preconditions.checkBuilderRequirement((Fragment) fragmentOrListener, Fragment.class);

        // Create the next level of the component hierarchy from the existing component instances.
        ActivityRetainedComponentImpl activityRetained = (ActivityRetainedComponentImpl) retainedOrEntries;
        // These casts hold only for instances made by the three-argument constructor; on the
        // tracker instance they throw ClassCastException.
        ActivityComponentImpl activity = (ActivityComponentImpl) activityOrQueue;
        AppComponentImpl singleton = (AppComponentImpl) singletonOrExecutor;
        return new ViewWithFragmentComponentImpl(singleton, activityRetained, activity);
    }

    /**
     * Sets the specific Fragment instance that will be injected by this component.
     * @param fragment The Fragment instance to be used.
     * @return this FragmentComponentBuilderImpl instance for chaining.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // Checks for null before assigning to the internal variable.
        this.fragmentOrListener = (Fragment) Preconditions.checkNotNull(fragment);
        return this;
    }
}
