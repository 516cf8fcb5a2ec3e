package app.mappers

import android.content.Context
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.ActivityNavigator
import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModelKt
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavBackStackEntryImpl
import com.stripe.android.link.serialization.PopupPayload
import com.stripe.hcaptcha.encode.EncodeKt

/**
 * One function object whose behaviour is picked by kind; each kind casts its argument to a
 * different type, so a wrong kind fails with a cast exception.
 */
class SwitchFunction1(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> PopupPayload.a(p1 as c3.h)
            1 -> EncodeKt.a(p1 as c3.h)
            2 -> (p1 as Iterable<*>).iterator()
            // Yields a Boolean, true only for null input.
            3 -> (p1 == null)
            // Kinds 4 and 6 upper-case the single character picked from the string and return it
            // as a string.
            4 -> Character.toUpperCase(I2.q_2.Y(p1 as String)).toString()
            5 -> (p1 as o2.g?) as? L2.B_2
            6 -> Character.toUpperCase(I2.q_2.Y(p1 as String)).toString()
            // Ignores the argument and always returns 1L.
            7 -> 1L
            // Identity mapping.
            8 -> p1
            // Tries the first lookup, then the fallback only when the check passes; otherwise
            // null.
            9 -> B2.a_2.J(p1 as G2.c) ?: if (b3.b0_2.i(p1)) X2.e(p1) else null
            10 -> {
                // Same lookup as kind 9, wrapped afterwards; stays null when neither lookup gives
                // a result.
                val serializer = B2.a_2.J(p1 as G2.c) ?: if (b3.b0_2.i(p1)) X2.e(p1) else null
                if (serializer != null) l2.G_2.s(serializer) else null
            }
            11 -> ActivityNavigator.c(p1 as Context)
            12 -> NavController.f(p1 as AnimBuilder)
            13 -> NavController.d(p1 as PopUpToBuilder)
            14 -> NavController.a(p1 as Context)
            15 -> NavControllerViewModelKt.a(p1 as CreationExtras)
            16 -> NavDeepLinkBuilder.b(p1 as Context)
            17 -> NavDeepLinkBuilder.a(p1 as Context)
            18 -> NavDestination.Companion.a(p1 as NavDestination)
            19 -> NavGraph.Companion.a(p1 as NavDestination)
            20 -> NavGraphBuilder.a(p1 as NavDestination)
            21 -> NavOptionsBuilder.c(p1 as PopUpToBuilder)
            22 -> NavOptionsBuilder.b(p1 as PopUpToBuilder)
            23 -> NavOptionsBuilder.a(p1 as PopUpToBuilder)
            24 -> Navigation.a(p1 as View)
            25 -> Navigation.b(p1 as View)
            26 -> Navigator.a(p1 as NavOptionsBuilder)
            27 -> FragmentNavigator.f(p1 as k2.k)
            28 -> FragmentNavigator.k(p1 as CreationExtras)
            else -> NavBackStackEntryImpl.a(p1 as CreationExtras)
        }
    }
}
