/*
 * Captures the full argument list of one of two NavHostKt functions, g or h, and replays it when
 * invoked with a Composer and a boxed Integer. The two constructors differ in their second and
 * fifth parameters and set the selector a to 0 or 1 themselves, so callers never pass it. Fields c
 * and q swap roles between the two forms, which is why each branch passes them in different
 * positions.
 */
package androidx.navigation.compose;

import G2.c;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class l_2 implements z2.d {
    public final int a;
    public final NavHostController b;
    public final c c;
    public final Modifier d;
    public final Alignment e;
    /**
     * Holds the untyped second argument for g when a is 0, and the second c value for h when a is
     * 1.
     */
    public final Object q;
    public final Map f;
    public final Function1 g;
    public final Function1 i;
    public final Function1 j;
    public final Function1 k;
    public final Function1 l;
    public final Function1 m;
    public final int n;
    public final int o;
    public final int p;

    /**
     * Form for NavHostKt.g: obj goes to q and is forwarded second, while cValue goes to c and is
     * forwarded fifth.
     */
    public l_2(NavHostController navHostController, Object obj, Modifier modifier, Alignment alignment, c cValue, Map map, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i2, int i3, int i4) {
        this.a = 0;
        this.b = navHostController;
        this.q = obj;
        this.d = modifier;
        this.e = alignment;
        this.c = cValue;
        this.f = map;
        this.g = function1;
        this.i = function12;
        this.j = function13;
        this.k = function14;
        this.l = function15;
        this.m = function16;
        // The three trailing ints are forwarded in this order after the six Function1 values and
        // before the Composer and flags.
        this.n = i2;
        this.o = i3;
        this.p = i4;
    }

    /**
     * Form for NavHostKt.h: cValue is forwarded second and cValue2, stored in q, fifth; the cast
     * back to c in invoke holds because a is 1 only when this constructor stored a c there.
     */
    public l_2(NavHostController navHostController, c cValue, Modifier modifier, Alignment alignment, c cValue2, Map map, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i2, int i3, int i4) {
        this.a = 1;
        this.b = navHostController;
        this.c = cValue;
        this.d = modifier;
        this.e = alignment;
        this.q = cValue2;
        this.f = map;
        this.g = function1;
        this.i = function12;
        this.j = function13;
        this.k = function14;
        this.l = function15;
        this.m = function16;
        this.n = i2;
        this.o = i3;
        this.p = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The Integer is unboxed before the switch, so a null second argument throws
        // NullPointerException for either form.
        int changed = ((Integer) obj2).intValue();
        switch (this.a) {
            case 0:
                return NavHostKt.g(
                        this.b,
                        this.q,
                        this.d,
                        this.e,
                        this.c,
                        this.f,
                        this.g,
                        this.i,
                        this.j,
                        this.k,
                        this.l,
                        this.m,
                        this.n,
                        this.o,
                        this.p,
                        composer,
                        changed);
            default:
                return NavHostKt.h(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        (c) this.q,
                        this.f,
                        this.g,
                        this.i,
                        this.j,
                        this.k,
                        this.l,
                        this.m,
                        this.n,
                        this.o,
                        this.p,
                        composer,
                        changed);
        }
    }
}
