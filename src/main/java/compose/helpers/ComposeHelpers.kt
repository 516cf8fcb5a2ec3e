/*
 * Stateless helpers for Compose runtime and UI plumbing, plus arithmetic and string building. Some
 * write remembered values, end groups or set node properties on the Composer passed in. The rest
 * compute float expressions, hash steps and StringBuilder concatenations, some after null checks
 * that name the offending argument.
 */
package compose.helpers

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.CoroutineScope

/**
 * Codes 4 and 5 are cancellable, and 1, 2 and 3 are not. Any other code, for example 0 or 6,
 * throws NullPointerException.
 */
fun isCancellableState(state: Int): Boolean {
    return when (state) {
        1 -> false
        5 -> true
        4 -> true
        3 -> false
        2 -> false
        else -> throw NullPointerException()
    }
}

/**
 * The canceller is written into the slot the composer is currently on, so this must be called at
 * the point where a remembered value is expected.
 */
fun rememberScopeCanceller(coroutineScope: CoroutineScope, composer: Composer): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(coroutineScope)
    composer.updateRememberedValue(canceller)
    return canceller
}

/**
 * The remembered value is stored first, then block is scheduled against the current node with
 * value.
 */
fun <T> rememberAndApply(block: T.(Int) -> Unit, remembered: Int, composer: Composer, value: Int): Unit {
    composer.updateRememberedValue(remembered)
    composer.apply(value, block)
}

/**
 * The replace group is ended before the node, matching the order they were opened. The result only
 * reports whether tracing is active.
 */
fun endNodeAndCheckTrace(composer: Composer): Boolean {
    composer.endReplaceGroup()
    composer.endNode()
    return isTraceInProgress()
}

/**
 * The measure policy is written through composer and the composition locals through map, which is
 * a second Composer. The key-hash setter is returned for the caller to apply.
 */
fun updateNodeState(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    measurePolicy: MeasurePolicy,
    map: Composer,
    compositionLocalMap: CompositionLocalMap,
): ComposeUiNode.(Int) -> Unit {
    Updater<ComposeUiNode>(composer).set(measurePolicy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(map).set(compositionLocalMap, companion.SetResolvedCompositionLocals)
    return companion.SetCompositeKeyHash
}

/**
 * Counts from the end starting at 1: getFromEnd(1) on [a, b, c] gives c, while 0 or a value above
 * size throws IndexOutOfBoundsException.
 */
fun <T> List<T>.getFromEnd(index: Int): T = this[size - index]

/**
 * Pops the canvas save state before resetting the size, so it must pair with an earlier save.
 */
fun restoreCanvasAndResize(context: DrawContext, size: Size) {
    context.canvas.restore()
    context.size = size
}

/**
 * For example, (2 * 3 + 1) * 4 = 28.
 */
fun multiplyAddMultiply(value: Float, factor: Float, offset: Float, scale: Float): Float =
    (value * factor + offset) * scale

/**
 * For example, (5 - 2) * 3 + 1 = 10.
 */
fun subtractMultiplyAdd(value: Float, subtrahend: Float, factor: Float, offset: Float): Float =
    (value - subtrahend) * factor + offset

/**
 * For example, 0f hashes to 0, so add 1 and multiplier 31 give 31.
 */
fun hashCodeStep(value: Float, add: Int, multiplier: Int): Int = (value.hashCode() + add) * multiplier

/**
 * Only c is appended; the result is the builder's whole content, not just the new character.
 */
@Suppress("UNUSED_PARAMETER")
fun appendCharToString(c: Char, expression: String, builder: StringBuilder): String {
    builder.append(c)
    return builder.toString()
}

fun concatInt(value: Int, prefix: String): String = StringBuilder(prefix).append(value).toString()

/**
 * A null suffix appends the text null: prefix "a", value 1 and a null suffix give "a1null".
 */
fun concatIntWithSuffix(value: Int, prefix: String, suffix: String?): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

fun concatTwoInts(prefix: String, first: Int, second: Int, middle: String?, suffix: String?): String =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()

fun concatLong(prefix: String, value: Long): String = StringBuilder(prefix).append(value).toString()

fun concatUri(prefix: String, uri: Uri?): String = StringBuilder(prefix).append(uri).toString()

fun concatStrings(prefix: String, value: String?): String = StringBuilder(prefix).append(value).toString()

fun concatThreeStrings(prefix: String, middle: String?, suffix: String?): String =
    StringBuilder(prefix).append(middle).append(suffix).toString()

fun appendFloatAndChar(builder: StringBuilder, value: Float, c: Char): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

fun appendIntAndChar(builder: StringBuilder, value: Int, c: Char): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendBooleanAndString(builder: StringBuilder, value: Boolean, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun builderWithInt(value: Int, prefix: String, suffix: String?): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

/**
 * Each argument is null-checked first, with its name as the exception message. A null initial is
 * then appended as the text null.
 */
fun startBuilderCheckingText(
    text: CharSequence?,
    textName: String,
    other: CharSequence?,
    otherName: String,
    initial: CharSequence?,
): StringBuilder {
    if (text == null) throw NullPointerException(textName)
    if (other == null) throw NullPointerException(otherName)
    return StringBuilder().append(initial)
}

fun startBuilderCheckingFunction(
    text: CharSequence?,
    textName: String,
    function: Function1<*, *>?,
    functionName: String,
    initial: CharSequence?,
): StringBuilder {
    if (text == null) throw NullPointerException(textName)
    if (function == null) throw NullPointerException(functionName)
    return StringBuilder().append(initial)
}

fun startBuilderCheckingBlock(
    text: CharSequence?,
    textName: String,
    block: Function2<*, *, *>?,
    blockName: String,
    initial: CharSequence?,
): StringBuilder {
    if (text == null) throw NullPointerException(textName)
    if (block == null) throw NullPointerException(blockName)
    return StringBuilder().append(initial)
}

fun builderWithTwoInts(prefix: String, first: Int, second: Int, middle: String?, suffix: String?): StringBuilder =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

fun builderOfTwo(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

fun builderOfThree(prefix: String, middle: String?, suffix: String?): StringBuilder =
    StringBuilder(prefix).append(middle).append(suffix)

/**
 * For example, 2 and 3 call function(5). The result is discarded, and overflow wraps around.
 */
fun invokeWithSum(first: Int, second: Int, function: (Int) -> Any?) {
    function(first + second)
}
