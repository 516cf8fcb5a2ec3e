/*
 * Captures one object, an int and a selector, and when invoked with a Composer and a boxed Integer
 * forwards them to one of twenty-one static functions picked by the selector. Each target receives
 * the capture cast to its own parameter type, then the captured int, the Composer and the unboxed
 * Integer, in that order. The captures sit in final fields, so repeated invocations make the same
 * call with each new Composer.
 */
package androidx.navigation.compose;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.customersheet.CustomerSheetViewModel;
import com.stripe.android.customersheet.ui.CustomerSheetScreenKt;
import com.stripe.android.link.ui.LinkButtonKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpViewModel;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenKt;
import com.stripe.android.link.ui.updatecard.UpdateCardScreenViewModel;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewModel;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.paymentelement.EmbeddedPaymentElement;
import com.stripe.android.paymentelement.embedded.content.EmbeddedContent;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;
import com.stripe.android.paymentsheet.addresselement.InputAddressScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionInteractor;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionScreenKt;
import com.stripe.android.paymentsheet.ui.CardDetailsUIKt;
import com.stripe.android.paymentsheet.ui.DefaultPaymentMethodLabelKt;
import com.stripe.android.paymentsheet.ui.EditCardDetailsInteractor;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.WalletButtonsContent;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor;
import com.stripe.android.paymentsheet.verticalmode.ManageScreenUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodEmbeddedLayoutUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;

import kotlin.jvm.functions.Function1;

public final class d implements z2.d {
    /**
     * Selector chosen at construction; only the switch in invoke reads it.
     */
    public final int a;
    /**
     * Forwarded unchanged as the second argument of every target.
     */
    public final int b;
    /**
     * The single captured object; its expected type depends on a, for example a DialogNavigator
     * for 0 and a Modifier for 14.
     */
    public final Object c;

    /**
     * The selector is the last parameter and the forwarded int the middle one: new d(viewModel, 3,
     * 17) stores a = 17 and b = 3, and invoke later calls PaymentSheetScreenKt.j(viewModel, 3,
     * composer, flags).
     */
    public d(Object obj, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.b = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Composer cast happens once before the switch, so a wrong first argument fails with
        // ClassCastException whichever branch would run.
        Composer composer = (Composer) obj;
        // Unboxing also happens here rather than per branch, so a null second argument throws
        // NullPointerException before the selector is looked at.
        int changed = ((Integer) obj2).intValue();
        switch (this.a) {
            case 0:
                return DialogHostKt.b((DialogNavigator) this.c, this.b, composer, changed);
            case 1:
                return CustomerSheetScreenKt.b((CustomerSheetViewModel) this.c, this.b, composer, changed);
            case 2:
                return LinkButtonKt.i((RowScope) this.c, this.b, composer, changed);
            case 3:
                return SignUpScreenKt.e((SignUpViewModel) this.c, this.b, composer, changed);
            case 4:
                return UpdateCardScreenKt.a((UpdateCardScreenViewModel) this.c, this.b, composer, changed);
            case 5:
                return VerificationScreenKt.a((VerificationViewModel) this.c, this.b, composer, changed);
            case 6:
                return WalletScreenKt.a((ResolvableString) this.c, this.b, composer, changed);
            case 7:
                return EmbeddedPaymentElement.a((EmbeddedPaymentElement) this.c, this.b, composer, changed);
            case 8:
                return EmbeddedContent.a((EmbeddedContent) this.c, this.b, composer, changed);
            case 9:
                return AutocompleteScreenKt.c((AutocompleteViewModel) this.c, this.b, composer, changed);
            case 10:
                return InputAddressScreenKt.d((j2.a_2) this.c, this.b, composer, changed);
            case 11:
                return BacsMandateConfirmationFormKt.g((Function1) this.c, this.b, composer, changed);
            case 12:
                return CvcRecollectionScreenKt.i((CvcRecollectionInteractor) this.c, this.b, composer, changed);
            case 13:
                return CardDetailsUIKt.d((EditCardDetailsInteractor) this.c, this.b, composer, changed);
            case 14:
                return DefaultPaymentMethodLabelKt.a((Modifier) this.c, this.b, composer, changed);
            case 15:
                // Selectors 15, 16 and 17 all go to PaymentSheetScreenKt but to different
                // functions with different capture types.
                return PaymentSheetScreenKt.b((PaymentOptionsViewModel) this.c, this.b, composer, changed);
            case 16:
                return PaymentSheetScreenKt.p((BaseSheetViewModel) this.c, this.b, composer, changed);
            case 17:
                return PaymentSheetScreenKt.j((PaymentSheetViewModel) this.c, this.b, composer, changed);
            case 18:
                return WalletButtonsContent.a((WalletButtonsContent) this.c, this.b, composer, changed);
            case 19:
                return ManageScreenUIKt.c((ManageScreenInteractor) this.c, this.b, composer, changed);
            // Selectors outside 0 to 19, such as 20 or -1, reach this branch and need a
            // PaymentSheet.Appearance.Embedded.RowStyle capture.
            default:
                return PaymentMethodEmbeddedLayoutUIKt.a((PaymentSheet.Appearance.Embedded.RowStyle) this.c, this.b, composer, changed);
        }
    }
}
