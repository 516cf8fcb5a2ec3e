/*
 * Extends the read contract with storing a property's value on a receiver.
 */
package app.delegates;

import reflect.PropertyInfo;

public interface ReadWriteProperty extends ReadOnlyProperty {
    void setValue(Object thisRef, PropertyInfo property, Object value);
}
