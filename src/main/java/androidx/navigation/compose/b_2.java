/*
 * Captures two objects, an int and a selector, and when invoked with a Composer and a boxed
 * Integer calls one of seventeen static functions chosen by the selector. Every target has the
 * same shape: the two captures, the captured int, then the Composer and the unboxed Integer. The
 * captures stay in final fields, so each invocation repeats the same call with that invocation's
 * Composer and Integer. Captures are cast only at invoke time, so a selector paired with objects
 * of other types fails then with ClassCastException.
 */
package androidx.navigation.compose;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;

import com.stripe.android.common.ui.PaymentElementComposeKt;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.link.LinkActivityViewModel;
import com.stripe.android.link.LinkScreenContentKt;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodScreenKt;
import com.stripe.android.link.ui.paymentmenthod.PaymentMethodViewModel;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.model.CardBrand;
import com.stripe.android.paymentelement.callbacks.PaymentElementCallbacks;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.ui.BillingDetailsForm;
import com.stripe.android.paymentsheet.ui.BillingDetailsFormUIKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetFlowType;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.PrimaryButtonKt;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.utils.EventReporterProviderUtilKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.StaticTextElement;
import com.stripe.android.ui.core.elements.StaticTextElementUIKt;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class b_2 implements z2.d {
    /**
     * Selector fixed at construction and read only by the switch in invoke.
     */
    public final int a;
    /**
     * First captured object; its expected type depends on a, for example a List for 0 and a
     * SaveableStateHolder for 1.
     */
    public final Object c;
    /**
     * Forwarded unchanged as the third argument of every target.
     */
    public final int b;
    /**
     * Second captured object, cast in each branch to that target's second parameter type.
     */
    public final Object d;

    /**
     * The selector is the second int and the forwarded int the first: new b_2(5, 13, label, count)
     * stores a = 13 and b = 5, and invoke then calls PrimaryButtonKt.a(label, count, 5, composer,
     * flags).
     */
    public b_2(int i, int i2, Object obj, Object obj2) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.b = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed inside each branch, so a null Integer throws
        // NullPointerException before the target runs.
        switch (this.a) {
            case 0:
                return DialogHostKt.e((List) this.c, (Collection) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return NavBackStackEntryProviderKt.b((SaveableStateHolder) this.c, (z2.d) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return PaymentElementComposeKt.a((String) this.c, (PaymentElementCallbacks) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return LinkScreenContentKt.c((LinkActivityViewModel) this.c, (StripeBottomSheetState) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return LinkContentKt.c((Function1) this.c, (z2.a_2) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return PaymentMethodScreenKt.b((PaymentMethodViewModel) this.c, (z2.a_2) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return WalletScreenKt.h((ResolvableString) this.c, (z2.a_2) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return AutocompleteScreenKt.b((j2.a_2) this.c, (String) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return BillingDetailsFormUIKt.a((BillingDetailsForm) this.c, (Function1) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return CardDetailsUIKt.c((CardBrand) this.c, (Modifier) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                // Selectors 10, 11 and 12 all go to PaymentSheetScreenKt, each to a different
                // function taking different capture types.
                return PaymentSheetScreenKt.g((BaseSheetViewModel) this.c, (PaymentSheetFlowType) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return PaymentSheetScreenKt.k((BoxScope) this.c, (WalletsProcessingState) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return PaymentSheetScreenKt.l((ScrollState) this.c, (PaymentSheetScreen) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 13:
                // The second capture is cast to Integer without unboxing, so a null value here is
                // forwarded as null.
                return PrimaryButtonKt.a((String) this.c, (Integer) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 14:
                return UpdatePaymentMethodUIKt.o((UpdatePaymentMethodInteractor) this.c, (Modifier) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            case 15:
                return EventReporterProviderUtilKt.a((EventReporter) this.c, (z2.d) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
            // Any selector not matched above, such as 16 or -1, reaches StaticTextElementUIKt.a.
            default:
                return StaticTextElementUIKt.a((StaticTextElement) this.c, (Modifier) this.d, this.b, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
