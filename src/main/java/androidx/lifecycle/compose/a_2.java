/*
 * Captures a target object, a lifecycle owner, a Function1 and two ints as a Function2 over a
 * Composer and an Integer, which calls LifecycleEffectKt.a for variant 0 and LifecycleEffectKt.d
 * for any other variant and returns that call's result.
 */
package androidx.lifecycle.compose;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public final class a_2 implements functions.Function2 {
    // Selects which effect the invocation restarts.
    public final int a;
    public final Object b;
    public final LifecycleOwner c;
    public final Function1 d;
    public final int e;
    public final int f;

    /**
     * The variant comes last but lands in a: new a_2(x, owner, block, 3, 0, 1) makes
     * invoke(composer, 7) call LifecycleEffectKt.d(x, owner, block, 3, 0, composer, 7).
     */
    public a_2(Object obj, LifecycleOwner lifecycleOwner, Function1 block, int changed, int defaults, int variant) {
        this.a = variant;
        this.b = obj;
        this.c = lifecycleOwner;
        this.d = block;
        this.e = changed;
        this.f = defaults;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                int changed = this.e;
                int defaults = this.f;
                return LifecycleEffectKt.a(this.b, this.c, this.d, changed, defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int changed2 = this.e;
                int defaults2 = this.f;
                return LifecycleEffectKt.d(this.b, this.c, this.d, changed2, defaults2, composer2, intValue2);
        }
    }
}
