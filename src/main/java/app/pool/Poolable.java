package app.pool;

/**
 * Implemented by objects whose pooled state is tracked by a {@link FactoryPool}.
 */
public interface Poolable {
	/**
	 * The flag is written through the returned object, so each call must return the same
	 * PoolState.
	 */
	public PoolState getState();
}
