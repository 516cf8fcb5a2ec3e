package ranges

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharProgressionIterator(first: Char, last: Char, @JvmField val step: Int) : Iterator<Char> {
    /**
     * Kept as a code rather than a Char so it can be compared directly with nextValue.
     */
    @JvmField val finalElement: Int = last.code

    /**
     * An empty progression starts exhausted, so the first call to next throws.
     */
    @JvmField var hasMore: Boolean = if (step > 0) first <= last else first >= last

    @JvmField var nextValue: Int = if (hasMore) first.code else finalElement

    override fun hasNext(): Boolean = hasMore

    override fun next(): Char {
        val value = nextValue
        // Reaching the final element clears hasMore instead of stepping further, which avoids
        // stepping past the end of the Char range.
        if (value == finalElement) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            nextValue = step + value
        }
        return value.toChar()
    }
}
