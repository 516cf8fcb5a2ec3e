/*
 * Turns a captured object and a selector into a zero-argument function calling one of two static
 * functions with that object.
 */
package androidx.navigation.compose;

import android.content.Context;

import androidx.compose.runtime.State;

public final class g implements z2.a_2 {
    public final int a;
    public final Object b;

    public g(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return NavHostControllerKt__NavHostController_androidKt.a((Context) this.b);
            // Every selector but 0 treats the capture as a State.
            default:
                return NavHostKt.D((State) this.b);
        }
    }
}
