/*
 * Lets one Function2 class stand in for four composable calls. Each constructor stores its
 * arguments and fixes kind, and invoke chooses the call by kind, passing the stored values
 * together with the Composer and changed mask it receives. content and modifier are typed Object
 * because their meaning depends on the constructor: content holds a string, a Function1, a
 * Function0 or a DropdownFieldController, and modifier holds either a Modifier or a string.
 */
package app.payment.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.paymentsheet.ui.PromoBadgeKt;
import com.stripe.android.paymentsheet.ui.SavedPaymentMethodTabKt;
import com.stripe.android.uicore.elements.DropdownFieldController;
import com.stripe.android.uicore.elements.DropdownFieldUIKt;
import com.stripe.android.uicore.elements.menu.CheckboxKt;

import kotlin.jvm.functions.Function1;

import functions.Function0;
import functions.Function2;

public final class ComposableLambdaWrapper implements Function2 {

    /**
     * Ranges from 0 to 3 according to which constructor ran; invoke treats any value other than 0,
     * 1 or 2 as the dropdown case.
     */
    public final int kind;

    public final Object content;

    public final boolean enabled;

    public final Object modifier;

    public final boolean readOnly;

    /**
     * Passed unchanged as the callee's own flag arguments, separate from the changed mask that
     * invoke receives.
     */
    public final int changedFlags;

    public final int defaultFlags;

    public ComposableLambdaWrapper(String content, Modifier modifier, boolean enabled, boolean readOnly, int changedFlags, int defaultFlags) {
        kind = 1;
        this.content = content;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableLambdaWrapper(boolean enabled, Function1 content, Modifier modifier, boolean readOnly, int changedFlags, int defaultFlags) {
        kind = 0;
        this.enabled = enabled;
        this.content = content;
        this.modifier = modifier;
        this.readOnly = readOnly;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableLambdaWrapper(boolean enabled, boolean readOnly, Function0 content, String modifier, int changedFlags, int defaultFlags) {
        kind = 2;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableLambdaWrapper(DropdownFieldController content, boolean enabled, Modifier modifier, boolean readOnly, int changedFlags, int defaultFlags) {
        kind = 3;
        this.content = content;
        this.enabled = enabled;
        this.modifier = modifier;
        this.readOnly = readOnly;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object object, Object changed) {

        switch (kind) {
            case 0:

                Composer composer0 = (Composer) object;
                int changed1 = (Integer) changed;
                Modifier checkboxModifier = (Modifier) modifier;
                int checkboxFlags = changedFlags;
                int checkboxDefaults = defaultFlags;
                // Kind 0 comes only from the Function1 constructor, so the casts of content and
                // modifier match what that constructor stored.
                return CheckboxKt.a(enabled, (Function1) content, checkboxModifier, readOnly, checkboxFlags, checkboxDefaults, composer0, changed1);


            case 1:

                Composer composer = (Composer) object;
                int changed2 = (Integer) changed;
                String text = (String) content;
                Modifier modifier0 = (Modifier) modifier;
                int badgeFlags = changedFlags;
                int badgeDefaults = defaultFlags;
                // Kind 1 passes enabled before readOnly, in the same order the string constructor
                // stored them.
                return PromoBadgeKt.a(text, modifier0, enabled, readOnly, badgeFlags, badgeDefaults, composer, changed2);


            case 2:

                Composer composer2 = (Composer) object;
                int changed3 = (Integer) changed;
                // Kind 2 keeps its string in modifier, not content, so it is read from there,
                // while content holds the Function0.
                String text2 = (String) modifier;
                int tabFlags = changedFlags;
                int tabDefaults = defaultFlags;
                return SavedPaymentMethodTabKt.g(enabled, readOnly, (Function0) content, text2, tabFlags, tabDefaults, composer2, changed3);


            // Reached only for kind 3, set by the DropdownFieldController constructor.
            default:

                Composer composer3 = (Composer) object;
                int changed4 = (Integer) changed;
                DropdownFieldController controller = (DropdownFieldController) content;
                Modifier modifier1 = (Modifier) modifier;
                int dropdownFlags = changedFlags;
                int dropdownDefaults = defaultFlags;
                return DropdownFieldUIKt.i(controller, enabled, modifier1, readOnly, dropdownFlags, dropdownDefaults, composer3, changed4);
        }
    }
}
