/*
 * Packages a composable call as an object that can be run later: a constructor captures up to
 * three object arguments, two integer flag words and a kind number, and invoke unpacks them and
 * calls the one target that kind selects. The three Object slots hold different types for
 * different kinds, so the constructors only store values and all type checking happens through the
 * casts inside invoke. The fields are final, so repeated invoke calls always pass the same
 * captured values, and only the composer and the force value change from call to call. A kind
 * whose stored values don't match its branch's casts fails with ClassCastException on the first
 * invoke, not at construction.
 */
package app.payment;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.navigation.compose.NavHostKt;

import com.stripe.android.link.ui.menu.LinkMenuKt;
import com.stripe.android.link.ui.wallet.PaymentDetailsKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationViewState;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingUiState;
import com.stripe.android.paymentsheet.ui.PaymentMethodIconKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabKt;
import com.stripe.android.uicore.elements.CenteredTextLayoutKt;

import java.util.List;

import k2.e;

import kotlin.jvm.functions.Function1;

import z2.d;

/**
 * Recomposition lambda that forwards its captured arguments to one of several composables.
 *
 * <p>{@code kind} selects the target composable; the composer and the forced-change flags
 * passed to {@code invoke} are appended to the captured arguments.
 */
public final class ComposableDispatcher implements d {

    /**
     * Values 0 through 11 each have their own case in invoke; every other value, including 12 or a
     * negative number, falls to the default branch.
     */
    public final int kind;

    // Generic storage — fields are cast back with their real types in invoke().
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Despite its name this slot is not always a Modifier: kind 1 casts it to Lifecycle.Event and
     * kind 6 to FormActivityStateHelper.State, so only the branch decides its real type.
     */
    public final Object modifier;
    /**
     * Passed through unchanged to the target; in most branches changed and changed2 follow the
     * three object arguments, but kind 10 passes changed first.
     */
    public final int changed;
    public final int changed2;

    // Always targets PaymentMethodIconKt (kind 10).
    public ComposableDispatcher(int changed, ColorFilter colorFilter, Alignment alignment, Modifier modifier,
            int changed2) {
        this.kind = 10;
        this.changed = changed;
        this.firstArg = colorFilter;
        this.secondArg = alignment;
        this.modifier = modifier;
        this.changed2 = changed2;
    }

    /**
     * Differs from the next constructor only in parameter order, so a caller can put the Modifier
     * second or third; both fill the same fields, and the kind argument alone decides how invoke
     * reads them.
     */
    public ComposableDispatcher(Object firstArg, Modifier modifier, Object secondArg, int changed, int changed2,
            int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.modifier = modifier;
        this.secondArg = secondArg;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public ComposableDispatcher(Object firstArg, Object secondArg, Modifier modifier, int changed, int changed2,
            int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Declares the modifier slot as Object rather than Modifier, which is what lets kinds such as
     * 1 and 6 keep a non-Modifier value there; the second slot is declared with type e.
     */
    public ComposableDispatcher(Object modifier, Object firstArg, e secondArg, int changed, int changed2,
            int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Unboxing the force argument means a null value throws NullPointerException before any
        // branch runs.
        int $force = (Integer) forceArg;
        int c = changed;
        int c2 = changed2;
        switch (kind) {
            case 0:
                return LinkMenuKt.a(
                        (Modifier) modifier,
                        (List) firstArg,
                        (Function1) secondArg,
                        c, c2, composer, $force);
            case 1:
                // Here the modifier slot holds the Lifecycle.Event and firstArg the
                // LifecycleOwner, so an instance for kind 1 must be built with the event in the
                // modifier position, as the Object-typed fourth constructor allows.
                return LifecycleEffectKt.i(
                        (Lifecycle.Event) modifier,
                        (androidx.lifecycle.LifecycleOwner) firstArg,
                        (z2.a_2) secondArg,
                        c, c2, composer, $force);
            case 2:
                return NavHostKt.v(
                        (androidx.navigation.NavHostController) firstArg,
                        (androidx.navigation.NavGraph) secondArg,
                        (Modifier) modifier,
                        c, c2, composer, $force);
            case 3:
                return com.stripe.android.link.ui.ErrorTextKt.b(
                        (String) firstArg,
                        (Modifier) modifier,
                        (com.stripe.android.link.ui.ErrorTextStyle) secondArg,
                        c, c2, composer, $force);
            case 4:
                return PaymentDetailsKt.h(
                        (RowScope) firstArg,
                        (Modifier) modifier,
                        (com.stripe.android.model.ConsumerPaymentDetails.PaymentDetails) secondArg,
                        c, c2, composer, $force);
            case 5:
                return PaymentDetailsKt.b(
                        (RowScope) firstArg,
                        (Modifier) modifier,
                        (com.stripe.android.model.ConsumerPaymentDetails.BankAccount) secondArg,
                        c, c2, composer, $force);
            case 6:
                // Both lambda-typed arguments come from the object slots while the state comes
                // from the modifier slot, so the stored order differs from the field names.
                return com.stripe.android.paymentelement.embedded.form.FormActivityUIKt.b(
                        (com.stripe.android.paymentelement.embedded.form.FormActivityStateHelper.State) modifier,
                        (z2.a_2) firstArg,
                        (z2.a_2) secondArg,
                        c, c2, composer, $force);
            case 7:
                return com.stripe.android.paymentsheet.addresselement.AddressUtilsKt.a(
                        (Modifier) modifier,
                        (androidx.compose.ui.Alignment.Horizontal) firstArg,
                        (z2.e) secondArg,
                        c, c2, composer, $force);
            case 8:
                return BacsMandateConfirmationFormKt.c(
                        (BacsMandateConfirmationViewState) firstArg,
                        (Function1) secondArg,
                        (Modifier) modifier,
                        c, c2, composer, $force);
            case 9:
                return PollingScreenKt.g(
                        (PollingUiState) firstArg,
                        (z2.a_2) secondArg,
                        (Modifier) modifier,
                        c, c2, composer, $force);
            // Argument order differs from every other case: c comes before the three objects,
            // matching the dedicated constructor that always sets kind to 10.
            case 10:
                return PaymentMethodIconKt.a(
                        c,
                        (ColorFilter) firstArg,
                        (Alignment) secondArg,
                        (Modifier) modifier,
                        c2, composer, $force);
            case 11:
                return SavedPaymentMethodTabKt.a(
                        (String) firstArg,
                        (z2.a_2) secondArg,
                        (Modifier) modifier,
                        c, c2, composer, $force);
            // Reached for kind 12 and for any unlisted number; both object slots are cast to d, so
            // a wrong kind number shows up here as a ClassCastException rather than as an error
            // about the kind.
            default:
                return CenteredTextLayoutKt.a(
                        (d) firstArg,
                        (d) secondArg,
                        (Modifier) modifier,
                        c, c2, composer, $force);
        }
    }
}
