package ranges

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive), ClosedRange<Char> {
    override val start: Char get() = first
    override val endInclusive: Char get() = last

    /**
     * Empty ranges contain nothing, since no value can be both at least first and at most last.
     */
    public operator fun contains(value: Char): Boolean = first <= value && value <= last

    /**
     * Checks if the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     *
     * @return `true` if the range is empty, `false` otherwise.
     */
    public fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            // All empty ranges are equal whatever their bounds, so hashCode gives them all -1.
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // Example: 'a'..'c' gives 31 * 97 + 99 = 3106.
        return if (isEmpty()) -1 else (31 * first.code + last.code)
    }

    public override fun toString(): String = "$first..$last"

    public companion object {
        init {
            // An empty range is built once at class load; the result is not kept.
            CharRange('\u0001', '\u0000')
        }
    }
}
