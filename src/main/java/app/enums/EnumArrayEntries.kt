/*
 * A read-only, serializable List view over an enum array. Lookups use the element's ordinal as its
 * index instead of scanning the array. This holds only while the array is in declaration order, as
 * from values().
 */
package app.enums

import java.io.Serializable

class EnumArrayEntries<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(),
    Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Check if the enum is defined by its ordinal.
        val ordinal = element.ordinal
        // For an enum with A, B, C and all three entries, C has ordinal 2 and entries[2] is C, so
        // the result is true. A shorter array fails the range check.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun indexOf(element: T): Int {
        // The enum is defined by an ordinal.
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    /**
     * An enum constant sits at one ordinal only, so its last index equals its first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
