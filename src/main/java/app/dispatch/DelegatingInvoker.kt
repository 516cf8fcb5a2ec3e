package app.dispatch

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.ScrollState
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.internal.NavControllerImpl
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import app.builders.DescriptorBuilders
import app.callbacks.Invokable
import app.coroutines.StateHolder
import app.descriptors.BuiltDescriptor
import app.descriptors.ContextualDescriptor
import app.descriptors.DescriptorKinds
import app.common.ui.DispatchFunction1
import app.reflect.TypeRef
import app.serialization.BaseClassSerializer
import app.serialization.support.DescriptorSupport
import app.serialization.support.ResolvedType
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment
import com.stripe.android.cards.DefaultCardAccountRangeRepositoryFactory
import com.stripe.android.cards.DefaultCardAccountRangeStore
import com.stripe.android.common.ui.BottomSheetScaffoldKt
import com.stripe.android.core.networking.RealAnalyticsRequestV2Storage
import com.stripe.android.core.storage.SharedPreferencesStorage
import com.stripe.android.googlepaylauncher.DefaultGooglePayRepository
import com.stripe.android.paymentelement.EmbeddedPaymentElement
import com.stripe.android.paymentelement.embedded.EmbeddedFormHelperFactory
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedConfigurationHandler
import com.stripe.android.paymentelement.embedded.content.EmbeddedConfirmationStateHolder
import com.stripe.android.paymentelement.embedded.content.EmbeddedPaymentElementViewModelModule
import com.stripe.android.payments.bankaccount.di.CollectBankAccountModule
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModelFactory
import com.stripe.android.paymentsheet.flowcontroller.FlowControllerFactory
import com.stripe.android.paymentsheet.navigation.NavigationHandler
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Runs one of several fixed actions chosen by kind, applied to target. Each branch casts target to
 * the type that branch expects, so a target of the wrong type fails with ClassCastException when
 * invoked. Any kind above 28 falls through to the last branch.
 */
class DelegatingInvoker(val target: Any, val kind: Int) : Invokable {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> FormArguments.a(target as FormArguments)
            1 -> {
                val fragment = target as ESimDetailsFragment
                // The analytics event is logged before the view model is updated, and
                // requireActivity throws if the fragment is not attached to an activity.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_esim_new_country", Bundle())
                fragment.viewModel.setNewCountry(true)
                Unit
            }
            // Returns the target unchanged, which lets a plain value be handed over wherever an
            // Invokable is expected.
            2 -> target
            3 -> {
                val module = target as BaseClassSerializer
                // Builds an open polymorphic descriptor with no type parameters; its element
                // builder is another dispatch function over the same module with kind 5.
                val poly = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    DescriptorKinds.OPEN,
                    arrayOf(),
                    DispatchFunction1(module, 5)
                )

                // Pairs the polymorphic descriptor with the module's base class so a caller can
                // look up the concrete serializer for that base.
                ContextualDescriptor(poly, module.baseClass)
            }
            // Only the first element is read, so an empty list throws IndexOutOfBoundsException.
            4 -> ((target as ArrayList<*>)[0] as TypeRef as ResolvedType).value()
            5 -> {
                // Computes a value from the descriptor's own parameters, so the result depends
                // only on this descriptor.
                val self = target as BuiltDescriptor
                DescriptorSupport.compute(self, self.parameters)
            }
            6 -> NavBackStackEntry.a(target as NavBackStackEntry)
            7 -> NavHostFragment.d(target as NavHostFragment)
            8 -> NavControllerImpl.h(target as Invokable)
            9 -> RoomDatabase.d(target as Runnable)
            10 -> RoomDatabase.b(target as Callable<*>)
            11 -> SharedSQLiteStatement.a(target as SharedSQLiteStatement)
            12 -> AndroidSQLiteDriverConnectionPool.a(target as AndroidSQLiteDriverConnectionPool)
            // This branch casts null to a non-null type, so it throws as soon as it runs.
            13 -> (null as SavedStateRegistryController.Companion).a(target as SavedStateRegistryOwner)
            14 -> FrameworkSQLiteOpenHelper.a(target as FrameworkSQLiteOpenHelper)
            15 -> DefaultCardAccountRangeRepositoryFactory.b(target as DefaultCardAccountRangeRepositoryFactory)
            16 -> DefaultCardAccountRangeStore.a(target as DefaultCardAccountRangeStore)
            17 -> BottomSheetScaffoldKt.b(target as ScrollState)
            18 -> RealAnalyticsRequestV2Storage.a(target as RealAnalyticsRequestV2Storage)
            19 -> SharedPreferencesStorage.a(target as SharedPreferencesStorage)
            20 -> DefaultGooglePayRepository.a(target as DefaultGooglePayRepository)
            21 -> EmbeddedPaymentElement.PaymentOptionDisplayData.a(target as EmbeddedPaymentElement.PaymentOptionDisplayData)
            22 -> EmbeddedFormHelperFactory.a(target as EmbeddedFormHelperFactory)
            23 -> DefaultEmbeddedConfigurationHandler.a(target as StateHolder)
            24 -> EmbeddedPaymentElementViewModelModule.Companion.c(target as EmbeddedConfirmationStateHolder)
            25 -> CollectBankAccountModule.a(target as CollectBankAccountContract.Args)
            26 -> Stripe3ds2TransactionViewModelFactory.a(target as Stripe3ds2TransactionContract.Args)
            27 -> FlowControllerFactory.a(target as ComponentActivity)
            28 -> FlowControllerFactory.b(target as Fragment)
            else -> NavigationHandler.d(target as NavigationHandler)
        }
    }
}
