/*
 * Maps an integer picked at construction to one static target, so a single Function1 type can
 * serve many one-argument callbacks. Cases 0 to 5 run queries on a SQLiteConnection through
 * UserInfoDao_Impl, and the other cases forward to Stripe SDK helpers. The instance holds no state
 * beyond the selector, so it can be invoked any number of times for the same target. Each call
 * casts its argument to the type that the chosen target expects.
 */
package com.quadevan.app.data.userInfoData.local.dao;

import androidx.navigation.NavArgumentBuilder;
import androidx.sqlite.SQLiteConnection;

import com.stripe.android.common.coroutines.CoalescingOrchestrator;
import com.stripe.android.customersheet.CustomerSheetViewAction;
import com.stripe.android.customersheet.ui.CustomerSheetScreenKt;
import com.stripe.android.link.LinkScreen;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.injection.LinkComponent;
import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.inline.InlineSignupViewState;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.model.KlarnaSourceParams;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.embedded.EmbeddedCommonModule;
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper;
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedSelectionChooser;
import com.stripe.android.paymentelement.embedded.content.EmbeddedConfirmationStateHolder;
import com.stripe.android.paymentelement.embedded.content.EmbeddedPaymentElementViewModelModule;
import com.stripe.android.paymentelement.embedded.content.NullUiDefinitionFactoryHelper;
import com.stripe.android.paymentelement.embedded.form.EmbeddedFormInteractorFactory;
import com.stripe.android.paymentelement.embedded.form.FormActivityStateHelper;
import com.stripe.android.paymentsheet.model.PaymentSelection;

import common.Result;

import kotlin.jvm.functions.Function1;

/**
 * Shared Function1 that forwards its argument to one of several static lambda bodies,
 * chosen by the selector given at construction. Any selector beyond 28 uses the last body.
 */
public final class StaticDispatcher implements Function1 {
    /**
     * Fixed for the life of the instance and read on every invoke to pick the branch. It is never
     * checked against the range 0 to 28.
     */
    public final int selector;

    /**
     * Accepts any int. Values with no matching case, including negatives, are not rejected here;
     * they fall through to the default branch when invoked.
     */
    public StaticDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only one branch runs per call, and its return value is passed straight back. An argument
        // whose runtime type does not match the chosen branch's cast throws ClassCastException,
        // while a null argument passes every cast.
        switch (selector) {
            // Selectors 0 to 5 all take a SQLiteConnection and return whatever the matching static
            // query helper of UserInfoDao_Impl returns.
            case 0: return UserInfoDao_Impl.queryUserDnd((SQLiteConnection) arg);
            case 1: return UserInfoDao_Impl.queryUserNameLastName((SQLiteConnection) arg);
            case 2: return UserInfoDao_Impl.queryUserSpamStatus((SQLiteConnection) arg);
            case 3: return UserInfoDao_Impl.queryUserCname((SQLiteConnection) arg);
            case 4: return UserInfoDao_Impl.queryAllUserInfo((SQLiteConnection) arg);
            case 5: return UserInfoDao_Impl.queryUserPhoneNumber((SQLiteConnection) arg);
            // The only branch with no cast: the argument is passed on as a plain Object.
            case 6: return CoalescingOrchestrator.a(arg);
            case 7: return CustomerSheetScreenKt.c((CustomerSheetViewAction) arg);
            case 8: return LinkScreen.UpdateCard.b((NavArgumentBuilder) arg);
            case 9: return RealLinkConfigurationCoordinator.b((LinkComponent) arg);
            case 10: return RealLinkConfigurationCoordinator.a((LinkAccount) arg);
            case 11: return KlarnaSourceParams.b((KlarnaSourceParams.CustomPaymentMethods) arg);
            // Selectors 12 to 21 share the argument type Result and differ only in which static
            // method of StripeApiRepository receives it.
            case 12: return StripeApiRepository.E((Result) arg);
            case 13: return StripeApiRepository.H((Result) arg);
            case 14: return StripeApiRepository.N((Result) arg);
            case 15: return StripeApiRepository.p((Result) arg);
            case 16: return StripeApiRepository.r((Result) arg);
            case 17: return StripeApiRepository.A((Result) arg);
            case 18: return StripeApiRepository.F((Result) arg);
            case 19: return StripeApiRepository.D((Result) arg);
            case 20: return StripeApiRepository.v((Result) arg);
            case 21: return StripeApiRepository.q((Result) arg);
            case 22: return EmbeddedCommonModule.Companion.a((PaymentMethodMetadata) arg);
            case 23: return DefaultEmbeddedContentHelper.a((ConfirmationHandler.State) arg);
            case 24: return DefaultEmbeddedContentHelper.d((EmbeddedConfirmationStateHolder.State) arg);
            case 25: return DefaultEmbeddedSelectionChooser.b((PaymentSelection) arg);
            case 26: return DefaultEmbeddedSelectionChooser.a((PaymentSelection) arg);
            case 27: return EmbeddedPaymentElementViewModelModule.Companion.a((EmbeddedConfirmationStateHolder.State) arg);
            case 28: return NullUiDefinitionFactoryHelper.a((InlineSignupViewState) arg);
            // Reached for selector 29 and above and for any negative selector; for example, new
            // StaticDispatcher(-1) and new StaticDispatcher(40) both end here.
            default: return EmbeddedFormInteractorFactory.a((FormActivityStateHelper.State) arg);
        }
    }
}
