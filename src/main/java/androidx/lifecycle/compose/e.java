/*
 * Bundles three objects and an int with a variant so that invoking the resulting Function2 with a
 * Composer and an Integer calls one of seventeen static entry points. The variant picks the target
 * only in invoke, where the stored objects are cast to that target's parameter types and passed
 * with the stored int, the Composer and the unboxed Integer. Which field holds which object
 * depends on the constructor Java picks at the call site, so the two constructors and the branch
 * list must be kept in step.
 */
package androidx.lifecycle.compose;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.link.ui.verification.VerificationScreenKt;
import com.stripe.android.link.ui.verification.VerificationViewState;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.link.ui.wallet.WalletViewModel;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.paymentelement.embedded.manage.ManageActivity;
import com.stripe.android.paymentelement.embedded.manage.ManageNavigator;
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod;
import com.stripe.android.paymentsheet.addresselement.AddressElementActivity;
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonType;
import com.stripe.android.paymentsheet.ui.CardBrandChoice;
import com.stripe.android.paymentsheet.ui.CardBrandDropdownKt;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;
import com.stripe.android.paymentsheet.ui.RemovePaymentMethodDialogUIKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabLayoutUIKt;
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.uicore.elements.OTPElement;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class e implements functions.Function2 {
    // Selects which composable the invocation restarts.
    public final int a;
    /**
     * The first argument of the target call in every branch.
     */
    public final Object b;
    /**
     * Passed second by every branch except 3 and 6, which pass it third.
     */
    public final Object e;
    /**
     * Passed third by every branch except 3 and 6, which pass it second.
     */
    public final Object c;
    /**
     * Passed unchanged as the fourth argument by every branch, ahead of the Composer and the
     * unboxed Integer.
     */
    public final int d;

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Sixteen numbered cases plus a default; each casts obj to Composer and unboxes obj2, so a
        // null obj2 throws NullPointerException and a wrong type throws ClassCastException, as
        // does a stored object that does not fit the chosen branch.
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Function1 block = (Function1) this.c;
                int changed = this.d;
                return LifecycleEffectKt.m((LifecycleOwner) this.b, (LifecycleStartStopEffectScope) this.e, block, changed, composer, intValue);
            // Same slot layout as case 0, but e is cast to LifecycleResumePauseEffectScope, so an
            // instance built with case 0's scope and this variant fails at that cast, not at
            // construction.
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Function1 block2 = (Function1) this.c;
                int changed2 = this.d;
                return LifecycleEffectKt.f((LifecycleOwner) this.b, (LifecycleResumePauseEffectScope) this.e, block2, changed2, composer2, intValue2);
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                functions.Function2 content = (functions.Function2) this.c;
                int changed3 = this.d;
                return NavBackStackEntryProviderKt.c((NavBackStackEntry) this.b, (SaveableStateHolder) this.e, content, changed3, composer3, intValue3);
            // One of the two branches that pass c before e: built with the second constructor, new
            // e(account, f1, f0, changed, 3) stores f1 in c and f0 in e, so LinkContentKt.a
            // receives (account, f1, f0) in the caller's order.
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                final functions.Function0 onLinkPaymentDetailsClick = (functions.Function0) this.e;
                int changed4 = this.d;
                return LinkContentKt.a((LinkAccount) this.b, (Function1) this.c, onLinkPaymentDetailsClick, changed4, composer4, intValue4);
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                return SignUpScreenKt.h((PhoneNumberController) this.b, (TextFieldController) this.e, (SignUpScreenState) this.c, this.d, composer5, intValue5);
            case 5:
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                return VerificationScreenKt.d((VerificationViewState) this.b, (OTPElement) this.e, (FocusRequester) this.c, this.d, composer6, intValue6);
            // Like case 3, c goes before e, restoring the Function1-then-Function0 order the
            // second constructor received.
            case 6:
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                return WalletScreenKt.d((WalletViewModel) this.b, (Function1) this.c, (functions.Function0) this.e, this.d, composer7, intValue7);
            // Both callbacks are Function0, so the second constructor does not apply and the first
            // stores obj2 in e and obj3 in c; passing e then c keeps the caller's order.
            case 7:
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                functions.Function0 function0 = (functions.Function0) this.e;
                int changed5 = this.d;
                return WalletScreenKt.j((WalletUiState) this.b, function0, (functions.Function0) this.c, changed5, composer8, intValue8);
            case 8:
                Composer composer9 = (Composer) obj;
                int intValue9 = ((Integer) obj2).intValue();
                return ManageActivity.k((ManageActivity) this.b, (ManageNavigator) this.e, (ManageNavigator.Screen) this.c, this.d, composer9, intValue9);
            case 9:
                Composer composer10 = (Composer) obj;
                int intValue10 = ((Integer) obj2).intValue();
                return AddressElementActivity.g((AddressElementActivity) this.b, (StripeBottomSheetState) this.e, (NavHostController) this.c, this.d, composer10, intValue10);
            case 10:
                Composer composer11 = (Composer) obj;
                int intValue11 = ((Integer) obj2).intValue();
                return USBankAccountEmittersKt.b((USBankAccountFormViewModel) this.b, (USBankAccountFormArguments) this.e, (functions.Function0) this.c, this.d, composer11, intValue11);
            case 11:
                Composer composer12 = (Composer) obj;
                int intValue12 = ((Integer) obj2).intValue();
                return BacsMandateButtonKt.a((BacsMandateButtonType) this.b, (String) this.e, (functions.Function0) this.c, this.d, composer12, intValue12);
            // Built through the first constructor as (choice, list, callback), since a List second
            // argument rules out the second one; passing e then c restores that order.
            case 12:
                final Function1 onItemSelected = (Function1) this.c;
                Composer composer13 = (Composer) obj;
                int intValue13 = ((Integer) obj2).intValue();
                return CardBrandDropdownKt.e((CardBrandChoice) this.b, (List) this.e, onItemSelected, this.d, composer13, intValue13);
            case 13:
                Composer composer14 = (Composer) obj;
                int intValue14 = ((Integer) obj2).intValue();
                functions.Function2 content2 = (functions.Function2) this.c;
                int changed6 = this.d;
                return PaymentSheetScreenKt.f((BaseSheetViewModel) this.b, (ScrollState) this.e, content2, changed6, composer14, intValue14);
            case 14:
                Composer composer15 = (Composer) obj;
                int intValue15 = ((Integer) obj2).intValue();
                return RemovePaymentMethodDialogUIKt.a((DisplayableSavedPaymentMethod) this.b, (functions.Function0) this.e, (functions.Function0) this.c, this.d, composer15, intValue15);
            case 15:
                Composer composer16 = (Composer) obj;
                int intValue16 = ((Integer) obj2).intValue();
                return SavedPaymentMethodTabLayoutUIKt.g((SelectSavedPaymentMethodsInteractor) this.b, (PaymentSheetScreen.SelectSavedPaymentMethods.CvcRecollectionState) this.e, (Modifier) this.c, this.d, composer16, intValue16);
            // Catches every variant outside 0 to 15, including negatives, so any such value calls
            // UpdatePaymentMethodUIKt.h with b and e cast to String and c to
            // PaymentMethod.SepaDebit.
            default:
                Composer composer17 = (Composer) obj;
                int intValue17 = ((Integer) obj2).intValue();
                return UpdatePaymentMethodUIKt.h((String) this.b, (String) this.e, (PaymentMethod.SepaDebit) this.c, this.d, composer17, intValue17);
        }
    }

    /**
     * Stores the second argument in e and the third in c, which branches other than 3 and 6 pass
     * back in that order; e.g. new e(owner, scope, block, 0, 1) makes invoke call
     * LifecycleEffectKt.f(owner, scope, block, 0, composer, n).
     */
    public e(Object obj, Object obj2, Object obj3, int changed, int variant) {
        this.a = variant;
        this.b = obj;
        this.e = obj2;
        this.c = obj3;
        this.d = changed;
    }

    // The callback and the action are stored in swapped slots compared to the parameter order.
    public e(Object obj, Function1 function1, functions.Function0 function0, int changed, int variant) {
        // Java picks this overload over the Object one whenever the second and third arguments are
        // statically a Function1 and a Function0, so a caller holding them as plain Object lands
        // in the first constructor and gets them in the opposite slots.
        this.a = variant;
        this.b = obj;
        this.c = function1;
        this.e = function0;
        this.d = changed;
    }
}
