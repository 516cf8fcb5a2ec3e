package app.esim.viewmodel

import android.content.Context
import android.graphics.Canvas
import android.view.MenuItem
import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import java.lang.reflect.Constructor
import java.net.InetAddress
import java.util.concurrent.CountDownLatch

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import kotlinx.coroutines.launch

import okhttp3.AsyncDns
import okhttp3.Call
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt

// Shared callback holder; kind selects which target call a callback forwards to
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : PurchasesUpdatedListener, ReadOnlyProperty<Any?, Any?>, NavigationBarView.OnItemSelectedListener,
    SynchronizationGuard.CriticalSection<Any?>, AccessibilityViewCommand, CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, Transformer<Any?, Any?>, ObjectConstructor<Any?>,
    Dns, EventListener.Factory {

    /**
     * Transformer entry point. It ignores kind, so every instance used as a Transformer forwards
     * to this same call.
     */
    override fun apply(o: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, o as SessionEvent)
    }

    /**
     * Kind 18 expects target to be a Constructor. Any other kind casts target to Class, so a
     * mismatched kind and target throws ClassCastException.
     */
    override fun construct(): Any? {
        return when (kind) {
            18 -> ConstructorConstructor.s(target as Constructor<*>)
            else -> ConstructorConstructor.e(target as Class<*>)
        }
    }

    override fun create(call: Call): EventListener {
        return _UtilJvmKt.b(target as EventListener, call)
    }

    /**
     * Kinds 4 to 6 pick EventStore, ClientHealthMetricsStore or Uploader. Every other kind falls
     * through to WorkInitializer, so target must match the type its kind implies.
     */
    override fun execute(): Any? {
        return when (kind) {
            4 -> (target as EventStore).cleanUp()
            5 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            6 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    /**
     * thisRef must be a Context. Delegating a property from any other owner fails the cast.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return SavedStateHandleSaverKt.c(target, thisRef as Context, property)
    }

    /**
     * Kind 11 forwards to the native component proxy. All other kinds treat target as the remote
     * config listener.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            11 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }

    /**
     * target must be an array of AsyncDns, not a single resolver.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        return AsyncDns.Companion.a(target as Array<AsyncDns>, hostname)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.e(target as NavController, item)
    }

    /**
     * Only valid when target is the ESimViewModel.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val viewModel = target as ESimViewModel
        // An OK result with a null purchase list goes to the failure branch. It is reported as a
        // PurchaseError with the debug message.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Process successful purchases
            purchases.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Check if we've already processed this purchase
                    if (!viewModel.processedTokens.contains(purchase.purchaseToken)) {
                        // The token is recorded before verification is launched. A repeated
                        // callback for the same purchase is then skipped, even while the first
                        // verification is still running.
                        viewModel.processedTokens.add(purchase.purchaseToken)
                        // Launch a coroutine to handle the purchase
                        viewModel.viewModelScope.launch {
                            viewModel.verifyPurchase(purchase)
                        }
                    }
                }
            }
        } else {
            // Handle purchase failure
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // Cancellation gets its own state, separate from real failures, so it is not
                    // shown as an error.
                    viewModel.purchaseState.postValue(PurchaseState.Cancelled)
                }
                else -> {
                    viewModel.purchaseState.postValue(
                        PurchaseError("Purchase failed: ${billingResult.debugMessage}")
                    )
                }
            }

        }
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view, arguments)
    }

    /**
     * Kind 9 draws through MaskableFrameLayout. Every other kind treats target as a
     * NavigationView.
     */
    override fun run(canvas: Canvas) {
        when (kind) {
            9 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }

    /**
     * Kinds 13, 14 and 15 expect SessionReportingCoordinator, CountDownLatch and Runnable targets.
     * Any other kind requires a SuccessContinuation.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            13 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            14 -> Utils.a(target as CountDownLatch, task)
            15 -> CrashlyticsWorker.d(target as Runnable, task)
            else -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
        }
    }
}
