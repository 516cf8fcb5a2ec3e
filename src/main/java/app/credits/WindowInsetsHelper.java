package app.credits;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.view.Window;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

/**
 * Static one-line wrappers around platform window and inset-animation calls. Several of them fix
 * extra arguments to constants, as noted below.
 */
public abstract class WindowInsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static WindowInsetsAnimation createAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static WindowInsetsAnimationControlListener toControlListener(Object obj) {
        // This is an unchecked cast: a ClassCastException is thrown if the object is not a control
        // listener.
        return (WindowInsetsAnimationControlListener) obj;
    }

    public static void disableDecorFitsSystemWindows(Window window) {
        // With false, content may draw behind the system bars, and the app must then apply insets
        // itself.
        window.setDecorFitsSystemWindows(false);
    }

    public static void setInsetsAndAlpha(WindowInsetsAnimationController windowInsetsAnimationController, Insets insets) {
        // The alpha is fixed at 1.0 and the progress fraction at 0.0; only the insets vary.
        windowInsetsAnimationController.setInsetsAndAlpha(insets, 1.0f, 0.0f);
    }

    public static void setSystemBarsAppearance(WindowInsetsController windowInsetsController, int i) {
        // The constant 24 is the mask: only the appearance bits it covers are changed, taking
        // their values from i, and all other bits keep their current values.
        windowInsetsController.setSystemBarsAppearance(i, 24);
    }

    public static void controlWindowInsetsAnimation(WindowInsetsController windowInsetsController, int i, CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener windowInsetsAnimationControlListener) {
        // The -1 duration and the null interpolator pass no fixed duration and no interpolator.
        windowInsetsController.controlWindowInsetsAnimation(i, -1L, null, cancellationSignal, windowInsetsAnimationControlListener);
    }
}
