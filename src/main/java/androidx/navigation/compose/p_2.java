/*
 * Captures one argument list and replays it into one of three NavHostKt functions, i, f or e, when
 * invoked with a Composer and a boxed Integer. All three receive the same eleven captured values
 * in the same order, followed by the Composer and the unboxed Integer, so only the selector tells
 * them apart.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

public final class p_2 implements z2.d {
    public final int a;
    public final NavHostController b;
    public final NavGraph c;
    public final Modifier d;
    public final Alignment e;
    public final Function1 f;
    public final Function1 g;
    public final Function1 i;
    public final Function1 j;
    public final Function1 k;
    public final int l;
    public final int m;

    /**
     * The selector is the last int, i3; i and i2 are stored in l and m and forwarded as the two
     * ints before the Composer. For example new p_2(nav, graph, mod, align, f1, f2, f3, f4, f5, 0,
     * 0, 1) stores a = 1 and invoke calls NavHostKt.f.
     */
    public p_2(NavHostController navController, NavGraph navGraph, Modifier modifier, Alignment alignment, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, int i, int i2, int i3) {
        this.a = i3;
        this.b = navController;
        this.c = navGraph;
        this.d = modifier;
        this.e = alignment;
        this.f = function1;
        this.g = function12;
        this.i = function13;
        this.j = function14;
        this.k = function15;
        this.l = i;
        this.m = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Unboxing happens before the switch, so a null second argument throws
        // NullPointerException whatever the selector.
        int changed = ((Integer) obj2).intValue();
        switch (this.a) {
            case 0:
                return NavHostKt.i(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        this.f,
                        this.g,
                        this.i,
                        this.j,
                        this.k,
                        this.l,
                        this.m,
                        composer,
                        changed);
            case 1:
                return NavHostKt.f(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        this.f,
                        this.g,
                        this.i,
                        this.j,
                        this.k,
                        this.l,
                        this.m,
                        composer,
                        changed);
            // Any selector other than 0 or 1, such as 2 or -1, reaches NavHostKt.e.
            default:
                return NavHostKt.e(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        this.f,
                        this.g,
                        this.i,
                        this.j,
                        this.k,
                        this.l,
                        this.m,
                        composer,
                        changed);
        }
    }
}
