package app.pool;

/**
 * Object used to "reset" pooled object, before they get released to the {@link FactoryPool}
 */
public interface Resetter {
	/**
	 * Called on every release, including ones the full pool then refuses.
	 */
	void reset(Object instance);
}
