/*
 * Packs a no-argument call into an object: the integer type selects a branch, which casts the
 * stored instance and target to the classes that branch needs. The branch then either forwards
 * them to a static helper or does the work inline. Most branches only forward to helpers in Stripe
 * payment UI, navigation or text code and return their result. Three branches build serialization
 * data inline: an enum descriptor, a class descriptor, and a map from alternative element names to
 * element indexes. Nothing checks the values before the casts, so a value of the wrong class fails
 * at its cast when invoke runs.
 */
package app.payment

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.focus.FocusManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.DialogNavigator
import app.common.ui.DispatchFunction1
import com.stripe.android.core.networking.DefaultStripeNetworkClient
import com.stripe.android.core.networking.StripeRequest
import com.stripe.android.link.ui.menu.LinkMenuItem
import com.stripe.android.link.ui.verification.VerificationViewModel
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.payments.core.authentication.DefaultPaymentNextActionHandlerRegistry
import com.stripe.android.paymentsheet.PaymentOptionsViewModel
import com.stripe.android.paymentsheet.PaymentSheetViewModel
import com.stripe.android.paymentsheet.analytics.EventReporter
import com.stripe.android.paymentsheet.navigation.NavigationHandler
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments
import com.stripe.android.ui.core.StripeCardScanProxy
import com.stripe.android.ui.core.elements.AfterpayClearpayHeaderElement
import com.stripe.android.ui.core.elements.autocomplete.PlacesClientProxy
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.ShippingInfoWidget
import descriptorbuilders.DescriptorBuilders
import descriptors.Descriptor
import descriptors.Kind
import descriptors.StructureKinds
import jsonchecks.DescriptorChecks
import jsonformat.JsonFormat
import jsonformat.SerialNames
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import serialerrors.SerializationFailure
import serializers.EnumTypeDescriptor
import serializers.SerializerHolder
import text.TextProcessor

/**
 * Runs one of several captured calls, chosen by [type], on [instance] and [target].
 */
class LambdaDispatcher(
    val type: Int,
    val instance: Any?,
    val target: Any?
) : Function0<Any?> {

    /**
     * The secondary constructor takes the target first and a function second, and stores the
     * function as instance, so branches that cast instance to a function type expect this form.
     */
    constructor(target: Any?, function: Function1<*, *>, type: Int) : this(type, function, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Every branch returns directly; the result is whatever its helper or inline code
        // produces, typed as Any?.
        when (type) {

            0 -> return com.stripe.android.link.ui.menu.b(
                instance as Function1<LinkMenuItem, Unit>, target as LinkMenuItem
            )

            1 -> return (instance as TextProcessor).process(target as CharSequence, 0)

            2 -> return NavController.NavControllerNavigatorState.a(
                instance as NavController.NavControllerNavigatorState,
                target as NavBackStackEntry
            )

            3 -> return androidx.navigation.compose.d(instance as DialogNavigator, target as NavBackStackEntry)

            4 -> {
                val holder = instance as SerializerHolder
                // Use the cached descriptor, or build one listing every enum constant
                return (holder.overriddenDescriptor as EnumTypeDescriptor?) ?: run {
                    // The holder's values are read as an enum array in declaration order. The
                    // descriptor is named by target and sized to the constant count, and each name
                    // is added with the flag false, so constants RED and GREEN become elements RED
                    // at 0 and GREEN at 1. The built descriptor is not stored back into the
                    // holder, so each call without an override builds a new one.
                    val enums = holder.values as Array<out Enum<*>>
                    EnumTypeDescriptor(target as String, enums.size).apply {
                        enums.forEach { entry -> addElement(entry.name, false) }
                    }
                }
            }

            // Names the descriptor by instance, with the default structure kind and no type
            // parameter descriptors; the element builder is a DispatchFunction1 over the target
            // holder with code 14.
            5 -> return DescriptorBuilders.build(
                instance as String,
                StructureKinds.DEFAULT,
                arrayOf<Descriptor>(),
                DispatchFunction1(target as SerializerHolder, 14)
            )

            6 -> return DefaultStripeNetworkClient.b(instance as DefaultStripeNetworkClient, target as StripeRequest)

            7 -> return com.stripe.android.link.ui.g(instance as Function1<Any?, Unit>, target as Function0<Unit>)

            8 -> return com.stripe.android.link.ui.verification.f(
                instance as FocusManager, target as VerificationViewModel
            )

            9 -> return DefaultEmbeddedContentHelper.f(
                instance as DefaultEmbeddedContentHelper, target as PaymentMethodMetadata
            )

            10 -> return DefaultPaymentNextActionHandlerRegistry.a(
                instance as DefaultPaymentNextActionHandlerRegistry, target as Context
            )

            11 -> return PaymentOptionsViewModel.i(instance as EventReporter, target as PaymentOptionsViewModel)

            12 -> return PaymentSheetViewModel.g(instance as EventReporter, target as PaymentSheetViewModel)

            13 -> return NavigationHandler.c(instance as NavigationHandler, target)

            14 -> return com.stripe.android.paymentsheet.paymentdatacollection.ach.g(
                instance as Function0<Unit>, target as Function0<Unit>
            )

            15 -> return com.stripe.android.paymentsheet.paymentdatacollection.ach.h(
                instance as USBankAccountFormArguments, target as FormArguments
            )

            // Branches 16 and 17 take the function from instance and the host from target, then
            // pass them host first, to the helpers for a fragment and an activity respectively.
            16 -> return StripeCardScanProxy.Companion.b(
                target as Fragment, instance as Function1<Any?, Unit>
            )

            17 -> return StripeCardScanProxy.Companion.a(
                target as AppCompatActivity, instance as Function1<Any?, Unit>
            )

            18 -> return com.stripe.android.ui.core.elements.b(
                instance as AfterpayClearpayHeaderElement, target as Context
            )

            // Branches 18 and 19 call helpers with the same name b, picked by argument types: a
            // header element with a context, or an activity-result launcher with a string.
            19 -> return com.stripe.android.ui.core.elements.b(
                instance as ManagedActivityResultLauncher<String, Boolean>, target as String
            )

            20 -> return PlacesClientProxy.Companion.a(
                instance as Context, target as String
            )

            21 -> return BecsDebitWidget.c(instance as Context, target as BecsDebitWidget)

            22 -> return ShippingInfoWidget.a(instance as Context, target as ShippingInfoWidget)

            else -> {
                // Map every alternative element name to its index, rejecting duplicates
                val json = target as JsonFormat
                val configuration = json.configuration
                val descriptor = instance as Descriptor
                val names = LinkedHashMap<String, Int>()

                // The descriptor is checked against the format first, so an invalid descriptor
                // fails before any names are collected.
                DescriptorChecks.check(descriptor, json)

                for (index in 0 until descriptor.elementCount()) {
                    val allAnnotations = descriptor.elementAnnotations(index)
                    val matching = allAnnotations.filterIsInstance<SerialNames>()
                    // singleOrNull yields null when an element has no SerialNames annotation or
                    // more than one, and such an element adds no names.
                    val serialNames = matching.singleOrNull()
                    val suggestedNames = serialNames?.names
                    suggestedNames?.forEach { suggestedName ->
                        val kind = when (descriptor.kind) {
                            Kind.ENUM -> "enum value"
                            else -> "property"
                        }
                        // One map is shared across all elements, so a name used by two elements or
                        // repeated within one element's list throws. For example, element 0 with
                        // names a and b and element 1 with b fails on element 1's b, naming both
                        // elements.
                        if (names.containsKey(suggestedName)) {
                            throw SerializationFailure(
                                "The suggested name '$suggestedName' for $kind ${descriptor.elementName(index)} is already one of the names for $kind ${descriptor.elementName(
                                    names.getValue(suggestedName)
                                )} in $descriptor"
                            )
                        } else {
                            // The map keeps insertion order, so names are listed by element index
                            // and then by their order in the annotation.
                            names[suggestedName] = index
                        }
                    }
                }
                // With no alternative names anywhere, an empty map is returned in place of the
                // LinkedHashMap.
                return if (names.isEmpty()) emptyMap<String, Int>() else names
            }
        }
    }
}
