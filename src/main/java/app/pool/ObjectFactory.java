/*
 * Supplies a fresh object whenever a FactoryPool's backing pool has none to hand out.
 */
package app.pool;

public interface ObjectFactory {
	Object create();
}
