package app.delegates

import app.reflect.PropertyRef

/**
 * Property delegate that keeps a value and reports changes to it.
 *
 * Subclass and override [beforeChange], [afterChange] or both to implement the property behavior.
 */
public abstract class ObservableProperty<T>(initialValue: T) :
    PropertyDelegate<Any?, T> {

    private var value = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains unchanged.
     * That allows you to implement complex conditions to check the value before it is changed.
     */
    public open fun beforeChange(
        property: PropertyRef<*>,
        oldValue: T,
        newValue: T
    ): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the
     * property has already been changed when this callback is invoked.
     */
    public abstract fun afterChange(property: PropertyRef<*>, oldValue: T, newValue: T)

    public override fun getValue(thisRef: Any?, property: PropertyRef<*>): T {
        return value
    }

    /**
     * The stored value changes only when beforeChange returns true, and afterChange runs only
     * after the new value is stored. A rejected change reaches neither the value nor afterChange.
     */
    public override fun setValue(thisRef: Any?, property: PropertyRef<*>, value: T) {
        // The old value is captured first so that both callbacks receive the value from before the
        // assignment.
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * Returns a string representation of the [ObservableProperty] instance.
     */
    public override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
