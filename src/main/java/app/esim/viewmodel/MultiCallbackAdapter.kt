package app.esim.viewmodel

import android.content.Context
import android.text.Editable

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

// Shared stateless callback holder; kind selects which call a callback forwards to
class MultiCallbackAdapter(
    val kind: Int
) : AcknowledgePurchaseResponseListener, DoubleFunction, TextInclusionStrategy, Interpolator,
    ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Context>, OnFailureListener, Transformer<Any?, Any?>,
    Continuation<Any?, Any?>, ObjectConstructor<Any?> {

    /**
     * Corner size mapping ignores kind. Every instance returns the same transformation.
     */
    override fun apply(size: CornerSize): CornerSize {
        return MaskableFrameLayout.a(size)
    }

    /**
     * Kind 21 expects a CrashlyticsReport. Any other kind expects a MessagingClientEventExtension
     * and returns its serialized bytes.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            21 -> DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
            else -> (o as MessagingClientEventExtension).toByteArray()
        }
    }

    /**
     * Kinds 25 to 28 select specific constructors. Every other kind, including unlisted values,
     * uses the fallback.
     */
    override fun construct(): Any? {
        return when (kind) {
            25 -> ConstructorConstructor.p()
            26 -> ConstructorConstructor.c()
            27 -> ConstructorConstructor.j()
            28 -> ConstructorConstructor.a()
            else -> ConstructorConstructor.h()
        }
    }

    /**
     * Length counting ignores kind. The editable is passed through even when null.
     */
    override fun countLength(editable: Editable?): Int {
        return TextInputLayout.b(editable)
    }

    /**
     * Kinds 16 to 18 choose a specific extractor. Any other kind falls back to the last one, so an
     * unexpected kind still returns a string.
     */
    override fun extract(context: Context): String {
        return when (kind) {
            16 -> FirebaseCommonRegistrar.c(context)
            17 -> FirebaseCommonRegistrar.b(context)
            18 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }

    /**
     * Kinds 7 to 12 each select a curve. Unknown kinds get the default curve instead of failing.
     */
    override fun getInterpolation(f: Float): Float {
        return when (kind) {
            7 -> Transition.a(f)
            8 -> Transition.h(f)
            9 -> Transition.f(f)
            10 -> Transition.e(f)
            11 -> Transition.c(f)
            12 -> Transition.g(f)
            else -> Transition.b(f)
        }
    }

    /**
     * Kinds 1 and 2 use ColorSpaces functions. Every other kind uses the Rgb transfer function.
     */
    override fun invoke(d: Double): Double {
        return when (kind) {
            1 -> ColorSpaces.a(d)
            2 -> ColorSpaces.b(d)
            else -> Rgb.h(d)
        }
    }

    /**
     * Kinds 4 and 5 pick specific strategies. Any other kind uses the remaining one.
     */
    override fun isIncluded(rect: Rect, rect1: Rect): Boolean {
        return when (kind) {
            4 -> TextInclusionStrategy.Companion.c(rect, rect1)
            5 -> TextInclusionStrategy.Companion.a(rect, rect1)
            else -> TextInclusionStrategy.Companion.b(rect, rect1)
        }
    }

    /**
     * Response code 0 is BillingResponseCode.OK. Only non-OK acknowledgements are logged, under
     * the ESimViewModel tag.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != 0) {
            androidx.compose.runtime.changelist.a_2.v(
                "Failed to acknowledge purchase: ",
                billingResult.debugMessage,
                "ESimViewModel"
            )
        }
    }

    /**
     * Failure handling ignores kind. Every instance reports the exception to Crashlytics.
     */
    override fun onFailure(e: Exception) {
        FirebaseCrashlytics.a(e)
    }

    /**
     * Kind 22 selects one task continuation. Every other kind uses the other.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            22 -> FcmBroadcastProcessor.d(task)
            else -> FcmBroadcastProcessor.c(task)
        }
    }
}
