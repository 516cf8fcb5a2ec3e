/*
 * Adapts a two-argument function interface to many unrelated call sites by switching on an integer
 * kind that is fixed at construction, with the captured target cast to whatever that kind expects.
 * Kinds 0 and 1 search a character sequence from a start index for any of several characters or
 * strings and return the match position paired with its length, or null. Kind 2 is a fold step
 * over context elements: it counts elements identical to those in a held context and rejects a
 * flow emission from a foreign coroutine job. The remaining kinds cast both arguments and forward
 * them, together with the target, to helpers for Compose state saving, payment UI, card widgets, a
 * voice-call view model and country sorting. A non-generic argument of the wrong type for the
 * chosen kind fails its `as` cast with ClassCastException.
 */
package app.text

import app.collections.CollectionMerger
import app.context.ContextElement
import app.core.ChatsAndMessages
import app.core.Unit
import app.coroutines.ChildJob
import app.coroutines.CoroutineLauncher
import app.coroutines.Job
import app.coroutines.JobBase
import app.coroutines.JobKey
import flow.ContextHolder
import app.functions.Function2
import app.ranges.IndexRange
import ranges.IntProgression
import app.util.MainDispatcherHolder
import app.util.ScopeElement
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt
import app.voip.VoipMessageBlock
import app.voip.VoipViewModel
import com.stripe.android.core.model.Country
import com.stripe.android.core.model.CountryUtils
import com.stripe.android.customersheet.util.CustomerSheetUtilsKt
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedWalletsHelper
import com.stripe.android.paymentsheet.model.PaymentMethodIncentive
import com.stripe.android.paymentsheet.verticalmode.DefaultManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CardWidgetViewModel
import java.text.Collator

/**
 * Target is the captured receiver or data, such as a char array, a string list, a context holder,
 * a view, a view model or a collator, and kind selects the branch of invoke that runs. Both stay
 * fixed for the instance's lifetime.
 */
class ResultCallback(
    private val target: Any?,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val str = p1 as CharSequence
            val startIndex = p2 as Int
            val candidates = target as CharArray
            val index = StringUtils.indexOfAny(str, candidates, startIndex, false)
            // Match position paired with the matched length of one char
            if (index >= 0) ChatsAndMessages(index, 1) else null
        }
        1 -> {
            val str = p1 as CharSequence
            val startIndex = p2 as Int
            val candidates = target as List<String>
            
            // A single candidate takes a direct substring search, which skips the per-index scan
            // of the multi-candidate path.
            val match = if (candidates.size == 1) {
                val singleItem = CollectionMerger.single(candidates) as String
                StringUtils.indexOf(str, singleItem, startIndex, false, 4).takeIf { it >= 0 }?.let {
                    ChatsAndMessages(it, singleItem)
                }
            } else {
                // A negative start index is clamped to 0, so the scan begins at the start of the
                // sequence.
                val firstIndex = startIndex.coerceAtLeast(0)
                val progression: IntProgression = IndexRange(firstIndex, str.length, 1)
                // The region comparison is chosen once, outside the loop. A String subject uses
                // the String overload and any other CharSequence uses the character-wise one, and
                // both compare each candidate's full length at the current offset.
                val isMatch: (String, Int) -> Boolean = if (str is String) {
                    { s, start -> StringComparisons.regionMatches(s, 0, false, str, start, s.length) }
                } else {
                    { s, start -> StringUtils.regionMatchesChars(s, 0, str, start, s.length, false) }
                }
                
                val step = progression.step
                // This guards against an empty progression, such as a start past the progression's
                // last index. In that case no scan happens and the result is null.
                if ((step > 0 && firstIndex <= progression.last) || (step < 0 && progression.last <= firstIndex)) {
                    var currentIndex = firstIndex
                    var matchedItem: String? = null
                    while (true) {
                        // Candidates are tried in list order at each position, so when two match
                        // at the same index the earlier one wins, not the longer one. Example:
                        // subject "abc", start 1, candidates ["c", "zz"]. Index 1 matches neither,
                        // index 2 matches "c", and the result is (2, "c").
                        matchedItem = candidates.firstOrNull { isMatch(it, currentIndex) }
                        if (matchedItem != null || currentIndex == progression.last) break
                        currentIndex += step
                    }
                    matchedItem?.let { ChatsAndMessages(currentIndex, it) }
                } else null
            }
            // Both paths yield (index, matched string), and this step converts that pair to
            // (index, length), so the example above becomes (2, 1).
            match?.let { ChatsAndMessages(it.first, (it.second as String).length) }
        }
        2 -> {
            val currentCount = p1 as Int
            val element = p2 as ContextElement
            val key = element.key
            val holder = target as ContextHolder
            // Expected is the holder's element under the same key, which may be null when the
            // holder has none.
            val expected = holder.elements[key]
            
            if (key === JobKey.instance) {
                val parent = expected as Job?
                var actual = element as Job?
                // Walk up through scope jobs until the expected parent or a non-scope job is reached
                while (actual != null && actual !== parent && actual is ScopeElement) {
                    // Each step moves from a scope job to the parent of its child handle. A null
                    // handle ends the walk with actual set to null.
                    actual = (JobBase.parentHandleField.get(actual) as ChildJob?)?.parent
                }
                if (actual !== parent) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $actual, expected child of $parent.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // The job key adds to the count only when the holder has a job, so two matching
                // null jobs leave the count unchanged.
                if (parent != null) currentCount + 1 else currentCount
            } else {
                // Any non-job element must be the very same instance. On a mismatch the
                // accumulator drops to Integer.MIN_VALUE, so later increments leave it far below
                // any real count.
                if (element === expected) currentCount + 1 else Integer.MIN_VALUE
            }
        }
        3 -> {
            val saverScope = p1 as SaverScope
            val originalValue = p2 as MutableState<*>
            // The saver, scope and state are forwarded unchanged, and the result is whatever that
            // helper returns.
            SavedStateHandleSaverKt.b(target as Saver<Any, Any>, saverScope, originalValue)
        }
        // Kinds 3 through 11 only cast and forward their inputs, and they return the helper's
        // result unchanged.
        4 -> {
            val condition = p1 as Boolean
            val identifier = p2 as String
            DefaultEmbeddedWalletsHelper.b(target as PaymentMethodMetadata, condition, identifier)
        }
        5 -> {
            val paymentMethods = p1 as List<com.stripe.android.model.PaymentMethod>
            val identifier = p2 as String
            DefaultManageScreenInteractor.a(target as DefaultManageScreenInteractor, paymentMethods, identifier)
        }
        6 -> {
            val paymentMethods = p1 as List<com.stripe.android.model.PaymentMethod.Type?>
            val identifier = p2 as com.stripe.android.model.PaymentMethod
            DefaultPaymentMethodVerticalLayoutInteractor.a(target as DefaultPaymentMethodVerticalLayoutInteractor, paymentMethods, identifier)
        }
        7 -> {
            val condition = p1 as Boolean
            val incentive = p2 as PaymentMethodIncentive
            DefaultVerticalModeFormInteractor.a(target as DefaultVerticalModeFormInteractor, condition, incentive)
        }
        8 -> {
            // Kinds 8 to 11 share one shape: a lifecycle owner and a card widget view model are
            // passed, with the target view, to a widget-specific static helper.
            val lifecycle = p1 as LifecycleOwner
            val identifier = p2 as CardWidgetViewModel
            CardFormView.b(target as CardFormView, lifecycle, identifier)
        }
        9 -> {
            val lifecycle = p1 as LifecycleOwner
            val identifier = p2 as CardWidgetViewModel
            CardInputWidget.k(target as CardInputWidget, lifecycle, identifier)
        }
        10 -> {
            val lifecycle = p1 as LifecycleOwner
            val identifier = p2 as CardWidgetViewModel
            CardMultilineWidget.o(target as CardMultilineWidget, lifecycle, identifier)
        }
        11 -> {
            val lifecycle = p1 as LifecycleOwner
            val identifier = p2 as CardWidgetViewModel
            CardNumberEditText.d(target as CardNumberEditText, lifecycle, identifier)
        }
        12 -> {
            val condition = p1 as Boolean
            val identifier = p2 as String
            val viewModel = target as VoipViewModel
            // The work is launched asynchronously on the view model's scope with the main
            // dispatcher, so the callback returns Unit before the block runs.
            CoroutineLauncher.launch(viewModel.viewModelScope, MainDispatcherHolder.dispatcher, null, VoipMessageBlock(condition, viewModel, identifier, null), 2)
            Unit.instance
        }
        13 -> {
            val countryA = p1 as Country
            val countryB = p2 as Country
            // The collator is the captured target, and it is passed first, ahead of the two
            // countries.
            CountryUtils.b(target as Collator, countryA, countryB)
        }
        else -> {
            // Every kind outside 0 through 13, including negative kinds, falls through to this
            // branch, which treats both arguments and the target as payment methods.
            val methodA = p1 as com.stripe.android.model.PaymentMethod
            val methodB = p2 as com.stripe.android.model.PaymentMethod
            CustomerSheetUtilsKt.a(target as com.stripe.android.model.PaymentMethod, methodA, methodB)
        }
    }
}
