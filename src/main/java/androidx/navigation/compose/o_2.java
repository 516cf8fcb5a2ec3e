/*
 * Captures five objects and two ints, and when invoked with a Composer and a boxed Integer
 * forwards them to one of five static functions picked by a selector. The four constructors lay
 * the captures into the shared fields g, b, c, i and d in different ways, and branches 1, 2 and 4
 * read the fields in the layout written by the constructor that fixes their selector. Only the
 * second constructor takes the selector as an argument, so it alone can reach NavHostKt.m and
 * StripeBottomSheetLayoutKt.a.
 */
package androidx.navigation.compose;

import O2.C0_2;
import O2.n0_2;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import com.stripe.android.link.ui.wallet.PaymentDetailsKt;
import com.stripe.android.ui.core.FormUIKt;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetLayoutInfo;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetLayoutKt;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;
import com.stripe.android.uicore.navigation.KeyboardController;
import com.stripe.android.uicore.navigation.NavigationEffectsKt;

import kotlin.jvm.functions.Function1;

public final class o_2 implements z2.d {
    public final int a;
    public final Object g;
    public final Object b;
    public final Object c;
    public final Object i;
    public final Object d;
    public final int e;
    public final int f;

    /**
     * Fixes the selector at 2, for FormUIKt.b; the four values go to g, b, c and i in the order
     * they are passed and come back out in that order.
     */
    public o_2(C0_2 firstValue, C0_2 secondValue, C0_2 thirdValue, C0_2 fourthValue, Modifier modifier, int i, int i2) {
        this.a = 2;
        this.g = firstValue;
        this.b = secondValue;
        this.c = thirdValue;
        this.i = fourthValue;
        this.d = modifier;
        this.e = i;
        this.f = i2;
    }

    /**
     * Takes the selector as i3; 0 leads to NavHostKt.m and 3 to StripeBottomSheetLayoutKt.a. obj3
     * is stored in c and function in i, and the two branches read those fields as different types,
     * for example case 0 reads them as String and Function1.
     */
    public o_2(Object obj, Object obj2, Modifier modifier, Object obj3, k2.e function, int i, int i2, int i3) {
        this.a = i3;
        this.g = obj;
        this.b = obj2;
        this.d = modifier;
        this.c = obj3;
        this.i = function;
        this.e = i;
        this.f = i2;
    }

    /**
     * Fixes the selector at 1; content is stored in i yet forwarded second, right after the
     * RowScope, so its stored position differs from its argument position.
     */
    public o_2(RowScope rowScope, z2.d content, String str, String str2, Modifier modifier, int i, int i2) {
        this.a = 1;
        this.g = rowScope;
        this.i = content;
        this.b = str;
        this.c = str2;
        this.d = modifier;
        this.e = i;
        this.f = i2;
    }

    /**
     * Fixes the selector at 4 and stores source in b and navController in g; the default branch
     * passes b first, then g.
     */
    public o_2(n0_2 source, NavHostController navController, KeyboardController keyboardController, Function1 function1, Function1 function12, int i, int i2) {
        this.a = 4;
        this.b = source;
        this.g = navController;
        this.c = keyboardController;
        this.i = function1;
        this.d = function12;
        this.e = i;
        this.f = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                return NavHostKt.m(
                        (NavHostController) this.g,
                        (String) this.b,
                        (Modifier) this.d,
                        (String) this.c,
                        (Function1) this.i,
                        this.e,
                        this.f,
                        composer,
                        ((Integer) obj2).intValue());
            case 1:
                Composer detailsComposer = (Composer) obj;
                return PaymentDetailsKt.c(
                        (RowScope) this.g,
                        (z2.d) this.i,
                        (String) this.b,
                        (String) this.c,
                        (Modifier) this.d,
                        this.e,
                        this.f,
                        detailsComposer,
                        ((Integer) obj2).intValue());
            case 2:
                return FormUIKt.b(
                        (C0_2) this.g,
                        (C0_2) this.b,
                        (C0_2) this.c,
                        (C0_2) this.i,
                        (Modifier) this.d,
                        this.e,
                        this.f,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
            case 3:
                return StripeBottomSheetLayoutKt.a(
                        (StripeBottomSheetState) this.g,
                        (StripeBottomSheetLayoutInfo) this.b,
                        (Modifier) this.d,
                        (z2.a_2) this.c,
                        (z2.d) this.i,
                        this.e,
                        this.f,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
            // Any selector outside 0 to 3 reaches here, including the 4 set by the last
            // constructor and any other value given to the second.
            default:
                return NavigationEffectsKt.e(
                        (n0_2) this.b,
                        (NavHostController) this.g,
                        (KeyboardController) this.c,
                        (Function1) this.i,
                        (Function1) this.d,
                        this.e,
                        this.f,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
        }
    }
}
