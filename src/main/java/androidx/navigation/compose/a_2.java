/*
 * Captures three values and a selector, and on invoke passes the captures plus the single argument
 * to one of five static functions picked by the selector. Each value is cast to the chosen
 * target's parameter type, so a mismatched capture fails with ClassCastException only when
 * invoked.
 */
package androidx.navigation.compose;

import L2.F_2;

import android.content.Context;

import androidx.compose.foundation.relocation.BringIntoViewRequester;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavBackStackEntry;
import androidx.sqlite.SQLiteConnection;

import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao_Impl;
import com.stripe.android.link.ui.inline.LinkInlineSignupKt;
import com.stripe.android.uicore.elements.TextFieldUIKt;
import com.stripe.android.uicore.text.HtmlKt;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    public final int a;
    public final Object c;
    public final Object d;
    public final boolean b;

    /**
     * Both constructors fill the same fields and differ only in argument order: new a_2(entry,
     * true, list, 0) and new a_2(true, entry, list, 0) build equal state.
     */
    public a_2(Object obj, boolean z, Object obj2, int i) {
        this.a = i;
        this.c = obj;
        this.b = z;
        this.d = obj2;
    }

    public a_2(boolean z, Object obj, Object obj2, int i) {
        this.a = i;
        this.b = z;
        this.c = obj;
        this.d = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return DialogHostKt.a((NavBackStackEntry) this.c, this.b, (List) this.d, (DisposableEffectScope) obj);
            case 1:
                return ChatMessagesDao_Impl.i((String) this.c, this.b, (Set) this.d, (SQLiteConnection) obj);
            case 2:
                return LinkInlineSignupKt.g(this.b, (F_2) this.c, (BringIntoViewRequester) this.d, (FocusState) obj);
            case 3:
                return TextFieldUIKt.u((Context) this.c, this.b, (State) this.d, (SemanticsPropertyReceiver) obj);
            // Selectors outside 0 to 3, such as 4 or -1, all reach HtmlKt.f.
            default:
                return HtmlKt.f(this.b, (z2.a_2) this.c, (Context) this.d, (List) obj);
        }
    }
}
