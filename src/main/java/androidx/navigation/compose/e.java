/*
 * Captures a dialog navigator, a back stack entry and a snapshot list, and when invoked with a
 * DisposableEffectScope forwards all four to DialogHostKt$DialogHost$1$2.a.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;

public final class e implements Function1 {

    public final DialogNavigator c;
    public final NavBackStackEntry b;
    public final SnapshotStateList a;

    /**
     * Arguments arrive as navigator, entry, list but are forwarded as list, entry, navigator,
     * scope.
     */
    public e(DialogNavigator dialogNavigator, NavBackStackEntry navBackStackEntry, SnapshotStateList snapshotStateList) {
        this.a = snapshotStateList;
        this.b = navBackStackEntry;
        this.c = dialogNavigator;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return DialogHostKt$DialogHost$1$2.a(this.a, this.b, this.c, (DisposableEffectScope) obj);
    }
}
