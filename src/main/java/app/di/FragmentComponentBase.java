package app.di;

import app.auth.support.ConnectFragmentEntryPoint;
import app.auth.support.LoginFragmentEntryPoint;
import app.auth.support.SignupFragmentEntryPoint;
import app.buynumber.support.BuyNumberFragmentEntryPoint;
import app.buynumber.support.NumberAreaCodeFragmentEntryPoint;
import app.buynumber.support.NumberSelectionFragmentEntryPoint;
import app.contacts.callbacks.UserContactsEntryPoint;
import app.credits.CreditsFragmentEntryPoint;
import app.dialer.DialerFragmentEntryPoint;
import app.esim.activation.ESimActivationEntryPoint;
import app.esim.activation.ESimDetailsEntryPoint;
import app.esim.activation.ESimUsageReportEntryPoint;
import app.esim.activation.WelcomeToESimEntryPoint;
import app.calllogs.listeners.CallLogsFragmentEntryPoint;
import app.chat.AllChatsFragmentInjector;
import app.chat.ChatMessagesFragmentInjector;
import app.homescreen.HomeFragmentGeneratedInjector;
import app.ui.voicemail.VoiceMailsFragment_GeneratedInjector;
import app.ui.internationalcalls.FragmentEntryPoint;
import app.onboarding.OnboardingFragmentEntryPoint;
import app.profile.ui.ProfileFragmentEntryPoint;
import app.onboarding2.OnboardingFlowFragmentEntryPoint;
import app.presentation.hilt.BlockedNumbersFragmentEntryPoint;
import app.presentation.hilt.CancelSubscriptionFragmentEntryPoint;
import app.presentation.hilt.ManageSubscriptionFragmentEntryPoint;
import app.presentation.hilt.SettingsFragmentEntryPoint;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The Dagger Hilt component for the Fragment scope.
 * This component is conceptually anchored to the UI lifecycle of a Fragment.
 *
 * It implements the app's fragment entry points (e.g., ConnectFragmentEntryPoint, HomeFragmentGeneratedInjector)
 * together with Hilt's own entry points. ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint
 * provides access to the builder for the next scope: the ViewWithFragmentComponent.
 */
public abstract class FragmentComponentBase implements
        ConnectFragmentEntryPoint, LoginFragmentEntryPoint, SignupFragmentEntryPoint, BuyNumberFragmentEntryPoint,
        NumberAreaCodeFragmentEntryPoint, NumberSelectionFragmentEntryPoint, UserContactsEntryPoint,
        CreditsFragmentEntryPoint, DialerFragmentEntryPoint, ESimActivationEntryPoint, ESimDetailsEntryPoint,
        ESimUsageReportEntryPoint, WelcomeToESimEntryPoint, CallLogsFragmentEntryPoint, AllChatsFragmentInjector,
        ChatMessagesFragmentInjector, HomeFragmentGeneratedInjector, VoiceMailsFragment_GeneratedInjector,
        FragmentEntryPoint, OnboardingFragmentEntryPoint, ProfileFragmentEntryPoint,
        BlockedNumbersFragmentEntryPoint, CancelSubscriptionFragmentEntryPoint,
        ManageSubscriptionFragmentEntryPoint, SettingsFragmentEntryPoint, OnboardingFlowFragmentEntryPoint,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
