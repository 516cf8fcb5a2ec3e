/*
 * Object factory for pools that returns a new, empty ArrayList on every call.
 */
package app.pool;

import java.util.ArrayList;

public final class ArrayListFactory implements ObjectFactory {
	@Override
	public final Object create() {
		return new ArrayList<>();
	}
}
