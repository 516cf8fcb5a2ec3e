/*
 * Shows a generated QR code bitmap on the fragment's screen, or a short toast if no bitmap was
 * produced, and hides the progress bar in both cases. The bitmap, image view, fragment and
 * progress bar are fixed at construction and copied by create, which ignores the scope argument.
 * invoke then runs invokeSuspend on that copy. Because it touches views, it has to run on the main
 * thread.
 */
package app.homescreen;


import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class QrCodeDisplayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final HomeFragment fragment;
    public final ProgressBar progressBar;

    public QrCodeDisplayCoroutine(Bitmap bitmap, ImageView imageView2, HomeFragment fragment2, ProgressBar progressBar2, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.imageView = imageView2;
        this.fragment = fragment2;
        this.progressBar = progressBar2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope object isn't stored because the body never uses it.
        return new QrCodeDisplayCoroutine(this.bitmap, this.imageView, this.fragment, this.progressBar, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QrCodeDisplayCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null bitmap leads to the failure toast; the image view then keeps its current
        // visibility.
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when this runs.
            Toast.makeText(this.fragment.requireContext(), "Failed to generate QR code", Toast.LENGTH_SHORT).show();
        }
        // Outside the branch, so the progress bar is hidden after a shown image and after the
        // toast alike.
        this.progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
