/*
 * Captures a key array, a lifecycle owner, a Function1 and two ints as a Function2 over a Composer
 * and an Integer; variant 0 forwards them to LifecycleEffectKt.r, any other variant to
 * LifecycleEffectKt.h, with the Integer last.
 */
package androidx.lifecycle.compose;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public final class c implements functions.Function2 {
    // Selects which effect the invocation restarts.
    public final int a;
    public final Object[] b;
    public final LifecycleOwner c;
    public final Function1 d;
    public final int e;
    public final int f;

    public c(Object[] keys, LifecycleOwner lifecycleOwner, Function1 block, int changed, int defaults, int variant) {
        this.a = variant;
        // The array is kept as passed, not copied, so any later writes the caller makes to it are
        // what the next invoke forwards.
        this.b = keys;
        this.c = lifecycleOwner;
        this.d = block;
        this.e = changed;
        this.f = defaults;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any nonzero variant, negatives included, takes the default branch to
        // LifecycleEffectKt.h.
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                Object[] keys = this.b;
                int changed = this.e;
                int defaults = this.f;
                return LifecycleEffectKt.r(keys, this.c, this.d, changed, defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                Object[] keys2 = this.b;
                int changed2 = this.e;
                int defaults2 = this.f;
                return LifecycleEffectKt.h(keys2, this.c, this.d, changed2, defaults2, composer2, intValue2);
        }
    }
}
