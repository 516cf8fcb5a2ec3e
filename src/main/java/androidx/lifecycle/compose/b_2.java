/*
 * Captures a lifecycle owner, a Function1 and two ints as a Function2 that, given a Composer and
 * an Integer, calls LifecycleEffectKt.o when the variant is 0 and LifecycleEffectKt.n for every
 * other value, returning that result.
 */
package androidx.lifecycle.compose;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public final class b_2 implements functions.Function2 {
    // Selects which effect the invocation restarts.
    public final int a;
    public final LifecycleOwner b;
    public final Function1 c;
    public final int d;
    public final int e;

    /**
     * E.g. new b_2(owner, block, 5, 2, 0) stores a = 0, so invoke(composer, 7) calls
     * LifecycleEffectKt.o(owner, block, 5, 2, composer, 7).
     */
    public b_2(LifecycleOwner lifecycleOwner, Function1 block, int changed, int defaults, int variant) {
        this.a = variant;
        this.b = lifecycleOwner;
        this.c = block;
        this.d = changed;
        this.e = defaults;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                int changed = this.d;
                int defaults = this.e;
                return LifecycleEffectKt.o(this.b, this.c, changed, defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int changed2 = this.d;
                int defaults2 = this.e;
                return LifecycleEffectKt.n(this.b, this.c, changed2, defaults2, composer2, intValue2);
        }
    }
}
