package app.dialer

import android.content.Context
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.collection.ArrayMap
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHostKt
import androidx.sqlite.SQLiteConnection
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao_Impl
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao_Impl
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.userContactsData.local.ContactDao_Impl
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao_Impl
import com.quadevan.app.data.internationalCalls.network.api.dto.Country
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao_Impl
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao_Impl
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import com.stripe.android.financialconnections.lite.FinancialConnectionsLiteViewModel
import com.stripe.android.financialconnections.lite.network.FinancialConnectionsLiteRequestExecutor
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.googlepaylauncher.GooglePayLauncherKt
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodUpdateParams
import com.stripe.android.model.SourceParams
import com.stripe.android.model.TokenParams
import com.stripe.android.networking.PaymentAnalyticsEvent
import com.stripe.android.networking.StripeApiRepository
import com.stripe.android.paymentelement.confirmation.ConfirmationDefinition
import com.stripe.android.paymentelement.confirmation.ConfirmationMediator
import com.stripe.android.paymentelement.confirmation.cvc.CvcRecollectionConfirmationDefinition
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.paymentsheet.FormHelper
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionData
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionLauncher
import app.ui.threading.ActionRunnable
import app.ui.threading.MainThreadExecutor
import app.sync.SyncKey
import app.sync.SyncLock
import app.core.RequestResult
import app.serialization.ResponseSerializer

// Runs the lambda body selected by [kind] with its captured receiver and argument.
class LambdaDispatcher(
    val kind: Int,
    val receiver: Any,
    val argument: Any?
) : (Any?) -> Any? {
    /**
     * Each kind fixes the expected types of receiver, argument and p1; a wrong pairing fails with
     * a ClassCastException at the cast, before any call is made.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val country = p1 as Country
            val fragment = receiver as DialerFragment
            val bottomSheet = argument as BottomSheetDialog
            // The country is applied before the sheet closes, so the dialer already shows the new
            // choice when the sheet disappears.
            DialerFragment.updateCountry(fragment, country)
            bottomSheet.dismiss()
            // Returns Unit explicitly because the when result is the lambda's return value.
            Unit
        }
        // Removes only pending posts of this exact runnable; one already running is not stopped.
        1 -> (receiver as MainThreadExecutor).handler.removeCallbacks(argument as ActionRunnable)
        2 -> {
            // The lock is released for the owner recorded in the key, not for the caller.
            val owner = (argument as SyncKey).owner
            (receiver as SyncLock).unlock(owner)
        }
        // Navigation kinds 3 to 5 pass their values through unchanged to the library helpers.
        3 -> NavController.c(receiver as NavDestination, argument as NavController, p1 as NavOptionsBuilder)
        4 -> NavHostKt.r(receiver as State<*>, argument as ComposeNavigator, p1 as DisposableEffectScope)
        5 -> NavHostKt.x(receiver as NavHostController, argument as LifecycleOwner, p1 as DisposableEffectScope)
        // Kinds 6 to 13 run a database step on the given connection, so they must be called where
        // that connection is valid, inside the transaction that supplied it.
        6 -> CallLogsDao_Impl.insertCallLogs(receiver as CallLogsDao_Impl, argument as List<*>, p1 as SQLiteConnection)
        7 -> ChatMessagesDao_Impl.runGetMessagesByChatId(receiver as ChatMessagesDao_Impl, argument as String, p1 as SQLiteConnection)
        8 -> ChatMessagesDao_Impl.runFetchRelationship(receiver as ChatMessagesDao_Impl, argument as SQLiteConnection, p1 as ArrayMap<*, *>)
        9 -> ChatMessagesDao_Impl.runInsertMessage(receiver as ChatMessagesDao_Impl, argument as ChatMessage, p1 as SQLiteConnection)
        10 -> ContactDao_Impl.insertContacts(receiver as ContactDao_Impl, argument as List<*>, p1 as SQLiteConnection)
        11 -> VoicemailsDao_Impl.runInsertVoicemails(receiver as VoicemailsDao_Impl, argument as List<*>, p1 as SQLiteConnection)
        12 -> UserActiveSubscriptionDao_Impl.insertSubscriptionEntity(receiver as UserActiveSubscriptionDao_Impl, argument as UserActiveSubscriptionEntity, p1 as SQLiteConnection)
        13 -> UserInfoDao_Impl.insertUserInfoTask(receiver as UserInfoDao_Impl, argument as UserInfoEntity, p1 as SQLiteConnection)
        // Kinds 14 onward forward to payment library helpers; some take the receiver and argument
        // in swapped order (14, 23, 26), so the casts follow each helper's signature, not a common
        // pattern.
        14 -> FinancialConnectionsLiteViewModel.a(receiver as String, argument as FinancialConnectionsLiteViewModel, p1 as FinancialConnectionsLiteViewModel.State)
        15 -> FinancialConnectionsLiteRequestExecutor.a(receiver as FinancialConnectionsLiteRequestExecutor, argument as ResponseSerializer, p1 as String)
        16 -> GooglePayLauncher.b(receiver as ComponentActivity, argument as GooglePayLauncher.Config, p1 as GooglePayEnvironment)
        17 -> GooglePayLauncher.c(receiver as Fragment, argument as GooglePayLauncher.Config, p1 as GooglePayEnvironment)
        18 -> GooglePayLauncherKt.a(receiver as Context, argument as GooglePayLauncher.Config, p1 as GooglePayEnvironment)
        19 -> GooglePayPaymentMethodLauncher.a(receiver as Context, argument as GooglePayPaymentMethodLauncher.Config, p1 as GooglePayEnvironment)
        20 -> StripeApiRepository.z(receiver as StripeApiRepository, argument as PaymentMethodCreateParams, p1 as RequestResult)
        21 -> StripeApiRepository.M(receiver as StripeApiRepository, argument as PaymentMethodUpdateParams, p1 as RequestResult)
        22 -> StripeApiRepository.J(receiver as StripeApiRepository, argument as SourceParams, p1 as RequestResult)
        23 -> StripeApiRepository.j(receiver as ConfirmPaymentIntentParams, argument as StripeApiRepository, p1 as RequestResult)
        24 -> StripeApiRepository.C(receiver as StripeApiRepository, argument as ConfirmSetupIntentParams, p1 as RequestResult)
        25 -> StripeApiRepository.K(receiver as StripeApiRepository, argument as TokenParams, p1 as RequestResult)
        26 -> StripeApiRepository.s(receiver as PaymentAnalyticsEvent, argument as StripeApiRepository, p1 as RequestResult)
        // The argument must be a one-argument function; its generic types are not checked at the
        // cast.
        27 -> ConfirmationMediator.b(receiver as ConfirmationMediator, argument as Function1<*, *>, p1 as Parcelable)
        28 -> CvcRecollectionConfirmationDefinition.a(receiver as CvcRecollectionLauncher, argument as ConfirmationDefinition.Parameters, p1 as CvcRecollectionData)
        else -> DefaultEmbeddedContentHelper.b(receiver as DefaultEmbeddedContentHelper, argument as FormHelper, p1 as String)
    }
}
