package app.pool;

import androidx.core.util.Pools;

import app.core.SimplePool;

/**
 * Pool factory.
 * It creates a new {@link app.pool.FactoryPool} pool to use when acquiring and releasing objects.
 */
public abstract class FactoryPools {
	/**
	 * Every pool from createPool shares this object as its resetter.
	 */
	public static final SimplePool DEFAULT_POOL = new SimplePool(10);

	/**
	 * Create a pool to acquire objects from.
	 *
	 * @param maxSize The maximum size of the pool.
	 * @param factory The factory to use when creating new pooled objects.
	 */
	public static FactoryPool createPool(final int maxSize, final ObjectFactory factory) {
		// maxSize caps how many released objects are kept. Extra releases are reset and dropped.
		return new FactoryPool(new Pools.SynchronizedPool<>(maxSize), factory, DEFAULT_POOL);

	}

}
