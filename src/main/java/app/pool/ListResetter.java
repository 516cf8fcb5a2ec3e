/*
 * Empties a pooled List before release; any other object type fails the cast.
 */
package app.pool;

import java.util.List;

public final class ListResetter implements Resetter {
	@Override
	public final void reset(Object t) {
		((List<?>) t).clear();
	}
}
