/*
 * Reads the value of a property for a given receiver object.
 */
package app.delegates;

import reflect.PropertyInfo;

public interface ReadOnlyProperty {
    Object getValue(Object thisRef, PropertyInfo property);
}
