package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Pool that creates objects with a factory when it is empty and resets them on release.
 * For {@link Poolable} objects it also records whether they are in the pool.
 */
public final class FactoryPool implements Pools.Pool {
	public final Pools.SynchronizedPool pool;
	public final ObjectFactory factory;
	public final Resetter resetter;

	public FactoryPool(Pools.SynchronizedPool pool, ObjectFactory factory, Resetter resetter) {
		this.pool = pool;
		this.factory = factory;
		this.resetter = resetter;
	}

	/**
	 * Falls back to the factory only when the pool is empty.
	 */
	@Override
	public final Object acquire() {
		Object t = pool.acquire();
		if (t == null) {
			t = factory.create();
			if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
				Log.v("FactoryPools", "Created new " + t.getClass());
			}
		}

		// Cleared on the way out, so a held object reports not pooled.
		if (t instanceof Poolable) {
			((Poolable) t).getState().inPool = false;
		}

		return t;
	}

	/**
	 * The flag is set and the object reset before it is offered. This happens even if a full pool
	 * then refuses it and returns false.
	 */
	@Override
	public final boolean release(Object instance) {
		if (instance instanceof Poolable) {
			((Poolable) instance).getState().inPool = true;
		}
		resetter.reset(instance);
		return pool.release(instance);
	}
}
