package app.common.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavGraphImpl
import androidx.room.CoroutinesRoom
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import builders.SerialDescriptors
import collections.IndexedValues
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao_Impl
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao_Impl
import com.stripe.android.StripePaymentController
import com.stripe.android.core.model.parsers.StripeErrorJsonParser
import com.stripe.android.core.networking.AnalyticsRequestV2Storage
import com.stripe.android.core.networking.SendAnalyticsRequestV2Worker
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.StripeIntent
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountViewModel
import com.stripe.android.payments.core.authentication.threeds2.Stripe3DS2NextActionHandler
import com.stripe.android.payments.core.injection.NextActionHandlerModule
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.state.WalletsState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.view.AuthActivityStarterHost
import dagger.Lazy
import descriptors.ContextualKind
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.ClassReference
import org.json.JSONObject
import serialization.PolymorphicTypeSerializer
import serializers.GeneratedDescriptor
import serializers.ObjectTypeSerializer
import serializers.StringTypeSerializer
import serializers.TripleTypeSerializer

/** Single-argument function whose behaviour is selected by [kind]. */
class DispatchFunction1(
    private val target: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Wraps a no-argument function as kind 3, so the single argument is ignored.
     */
    constructor(function: Function0<*>) : this(function, 3)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Kinds 0 to 2 expect an Int colour in p1; kind 2 also keeps the colour in the view's
            // tag so it can be read back later.
            0 -> { val colorInt = p1 as Int; (target as MaterialCardView).setCardBackgroundColor(colorInt) }
            1 -> { val color = p1 as Int; (target as TextView).setTextColor(color) }
            2 -> { val color = p1 as Int; (target as ImageView).run { setColorFilter(color); tag = color } }
            3 -> (target as Function0<*>).invoke()
            // Index must be within the collection's bounds or valueAt throws.
            4 -> { val index = p1 as Int; (target as IndexedValues).valueAt(index) }
            // Builds a two-element descriptor: a "type" string and a contextual "value" whose name
            // includes the base class simple name, for example
            // "kotlinx.serialization.Polymorphic<Shape>".
            5 -> {
                val builder = p1 as DescriptorBuilder
                DescriptorBuilder.element(builder, "type", StringTypeSerializer.DESCRIPTOR)
                val serializer = target as PolymorphicTypeSerializer
                val contextualDescriptor = SerialDescriptors.buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (serializer.baseClass as ClassReference).simpleName + ">",
                    ContextualKind.INSTANCE,
                    arrayOf<Descriptor>()
                )
                DescriptorBuilder.element(builder, "value", contextualDescriptor)
                // Annotations of the serializer are copied onto the descriptor after its elements
                // are added.
                builder.annotations = serializer.annotations
                Unit
            }
            // Formats element index as "name: serialName", for example "id: kotlin.Int"; an index
            // out of range throws.
            6 -> { val index = p1 as Int; val descriptor = target as DescriptorImpl; descriptor.elementNames[index].plus(": ").plus(descriptor.elementDescriptors[index].serialName()) }
            7 -> FragmentNavigator.i(target as FragmentNavigator, p1 as NavBackStackEntry)
            8 -> NavGraphImpl.b(target, p1 as NavDestination)
            // Kinds 9 to 13 and 17 to 18 adapt database work to a connection or database passed as
            // p1; the target carries the query or helper state.
            9 -> CoroutinesRoom.Companion.a(target as Callable<*>, p1 as SQLiteConnection)
            10 -> RoomConnectionManager.a(target as RoomConnectionManager, p1 as SupportSQLiteDatabase)
            11 -> RoomDatabase.a(target as Function0<*>, p1 as SQLiteConnection)
            12 -> RoomSQLiteQuery.a(target as RoomSQLiteQuery, p1 as SQLiteStatement)
            13 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.C(target as Locale, p1 as SupportSQLiteDatabase)
            14 -> {
                val builder = p1 as DescriptorBuilder
                // Replaces the builder's annotations with those of the object serializer; elements
                // are left empty.
                val listJson = (target as ObjectTypeSerializer).annotations as List<Any?>
                builder.annotations = listJson
                Unit
            }
            // Same "name: serialName" format as kind 6, read through the generated descriptor
            // accessors.
            15 -> { val index = p1 as Int; val descriptor = target as GeneratedDescriptor; descriptor.names[index].plus(": ").plus(descriptor.elementDescriptorAt(index).serialName()) }
            16 -> {
                val builder = p1 as DescriptorBuilder
                val serializer = target as TripleTypeSerializer
                // Element order first, second, third fixes the index each component has in the
                // descriptor.
                DescriptorBuilder.element(builder, "first", serializer.firstSerializer.descriptor)
                DescriptorBuilder.element(builder, "second", serializer.secondSerializer.descriptor)
                DescriptorBuilder.element(builder, "third", serializer.thirdSerializer.descriptor)
                Unit
            }
            17 -> ChatMessagesDao_Impl.call(target as ChatMessagesDao_Impl, p1 as SQLiteConnection)
            18 -> UserActiveSubscriptionDao_Impl.call(target as UserActiveSubscriptionDao_Impl, p1 as SQLiteConnection)
            // Kinds 19 onward hand payment flow objects to their helpers; p1 must match the type
            // each branch casts to.
            19 -> StripePaymentController.a(target as StripePaymentController, p1 as AuthActivityStarterHost)
            // Target is the error JSON and p1 the field name being read.
            20 -> StripeErrorJsonParser.a(target as JSONObject, p1 as String)
            21 -> SendAnalyticsRequestV2Worker.Companion.a(target as AnalyticsRequestV2Storage, p1 as Context)
            22 -> CollectBankAccountViewModel.a(target as FinancialConnectionsSession, p1 as StripeIntent)
            23 -> Stripe3DS2NextActionHandler.a(target as Stripe3DS2NextActionHandler, p1 as AuthActivityStarterHost)
            24 -> NextActionHandlerModule.Companion.b(target as Lazy<*>, p1 as AuthActivityStarterHost)
            25 -> PaymentSheetScreen.CvcRecollection.a(target as PaymentSheetScreen.CvcRecollection, p1 as CvcCompletionState)
            26 -> PaymentSheetScreen.ManageSavedPaymentMethods.a(target as PaymentSheetScreen.ManageSavedPaymentMethods, p1 as ManageScreenInteractor.State)
            27 -> PaymentSheetScreen.SelectSavedPaymentMethods.a(target as PaymentSheetScreen.SelectSavedPaymentMethods, p1 as SelectSavedPaymentMethodsInteractor.State)
            28 -> DefaultManageScreenInteractor.Companion.c(target as SavedPaymentMethodMutator, p1 as DisplayableSavedPaymentMethod)
            else -> DefaultPaymentMethodVerticalLayoutInteractor.c(target as DefaultPaymentMethodVerticalLayoutInteractor, p1 as WalletsState)
        }
}
