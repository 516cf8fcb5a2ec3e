/*
 * Holds no state and forwards its two arguments, cast to SaverScope and NavHostController, to
 * NavHostControllerKt__NavHostController_androidKt.c.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.navigation.NavHostController;

public final class h implements z2.d {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return NavHostControllerKt__NavHostController_androidKt.c((SaverScope) obj, (NavHostController) obj2);
    }
}
