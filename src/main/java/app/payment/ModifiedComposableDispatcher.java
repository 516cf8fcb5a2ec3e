/*
 * Captures one argument, a Modifier and two integer flag words at construction and, on each
 * invoke, passes them with the composer and force value to the single target that kind selects.
 * Unlike the three-slot dispatcher, the Modifier field is typed, so only the other argument is
 * cast, and a mismatch between kind and that argument's type throws ClassCastException when invoke
 * runs. All fields are final, so every invoke replays the same captured values.
 */
package app.payment;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.link.ui.menu.LinkMenuItem;
import com.stripe.android.link.ui.menu.LinkMenuKt;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingViewModel;
import com.stripe.android.paymentsheet.ui.AddPaymentMethodInteractor;

import z2.d;

/**
 * Recomposition lambda that forwards one captured argument and a Modifier to one of several
 * composables, selected by {@code kind}.
 */
public final class ModifiedComposableDispatcher implements d {

    /**
     * Cases 0 through 9 each have a target; 10 and every other value, including negatives, go to
     * the default MandateTextUIKt branch.
     */
    public final int kind;
    /**
     * Its real type depends on kind: for example kind 3 needs a VerificationViewModel, kind 5 a
     * PollingViewModel and kind 6 an AddPaymentMethodInteractor.
     */
    public final Object arg;
    public final Modifier modifier;
    public final int changed;
    public final int changedSecond;

    /**
     * Both constructors fill the same fields and differ only in whether the Modifier or the
     * argument comes first, so the order used at the call site does not change how invoke reads
     * them.
     */
    public ModifiedComposableDispatcher(Modifier modifier, Object arg, int c1, int c2, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.arg = arg;
        this.changed = c1;
        this.changedSecond = c2;
    }

    public ModifiedComposableDispatcher(Object arg, Modifier modifier, int c1, int c2, int kind) {
        this.kind = kind;
        this.arg = arg;
        this.modifier = modifier;
        this.changed = c1;
        this.changedSecond = c2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // A null force value throws NullPointerException when unboxed, before the switch is
        // reached.
        int $force = (Integer) forceArg;
        int c1 = changed;
        int c2 = changedSecond;
        switch (kind) {
            case 0:
                return LinkMenuKt.c(
                        (LinkMenuItem) arg,
                        modifier,
                        c1, c2, composer, $force);
            case 1:
                return com.stripe.android.customersheet.ui.CustomerSheetScreenKt.e(
                        (com.stripe.android.customersheet.CustomerSheetViewState.UpdatePaymentMethod) arg,
                        modifier,
                        c1, c2, composer, $force);
            // Kinds 2, 3 and 7 pass the modifier ahead of the argument while the other kinds pass
            // the argument first, so each call's order must match its own target's signature.
            case 2:
                return com.stripe.android.link.ui.ScrollableTopLevelColumnKt.a(
                        modifier,
                        (z2.e) arg,
                        c1, c2, composer, $force);
            case 3:
                return com.stripe.android.link.ui.verification.VerificationDialogKt.a(
                        modifier,
                        (VerificationViewModel) arg,
                        c1, c2, composer, $force);
            case 4:
                return com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingScreenKt.f(
                        (z2.a_2) arg,
                        modifier,
                        c1, c2, composer, $force);
            case 5:
                return com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingScreenKt.a(
                        (PollingViewModel) arg,
                        modifier,
                        c1, c2, composer, $force);
            case 6:
                return com.stripe.android.paymentsheet.ui.AddPaymentMethodKt.c(
                        (AddPaymentMethodInteractor) arg,
                        modifier,
                        c1, c2, composer, $force);
            case 7:
                return com.stripe.android.paymentsheet.ui.GooglePayButtonKt.d(
                        modifier,
                        (com.stripe.android.paymentsheet.ui.PrimaryButton.State) arg,
                        c1, c2, composer, $force);
            case 8:
                return com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutUIKt.e(
                        (com.stripe.android.paymentsheet.verticalmode.PaymentMethodVerticalLayoutInteractor) arg,
                        modifier,
                        c1, c2, composer, $force);
            case 9:
                return com.stripe.android.ui.core.elements.AuBecsDebitMandateElementUIKt.a(
                        (com.stripe.android.ui.core.elements.AuBecsDebitMandateTextElement) arg,
                        modifier,
                        c1, c2, composer, $force);
            // Covers kind 10 and any unlisted number, so a wrong kind is only noticed if arg fails
            // the MandateTextElement cast.
            default:
                return com.stripe.android.ui.core.elements.MandateTextUIKt.a(
                        (com.stripe.android.ui.core.elements.MandateTextElement) arg,
                        modifier,
                        c1, c2, composer, $force);
        }
    }
}
