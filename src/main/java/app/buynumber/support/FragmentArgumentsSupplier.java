/*
 * Returns a fragment's argument Bundle through a Kotlin no-argument function, so the Bundle is
 * read only when invoke runs rather than at construction.
 */
package app.buynumber.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment;
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberSelectionFragment;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a fragment's arguments: kind 0 for {@link BuyNumberFragment},
 * otherwise {@link NumberSelectionFragment}.
 */
public final class FragmentArgumentsSupplier implements Function0<Object> {
    public final int kind;
    public final Fragment fragment;

    public FragmentArgumentsSupplier(Fragment fragmentArgument, int kind) {
        this.kind = kind;
        this.fragment = fragmentArgument;
    }

    @Override
    public final Object invoke() {
        // Each branch's cast throws ClassCastException if kind does not match the fragment's real
        // type, e.g. kind 0 paired with a NumberSelectionFragment.
        switch (kind) {
            case 0:
                Fragment fragment = (BuyNumberFragment) this.fragment;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                // A missing Bundle is a hard error, so invoke never yields null.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            default:
                Fragment fragment2 = (NumberSelectionFragment) this.fragment;
                Bundle arguments2 = fragment2.getArguments();
                if (arguments2 != null) {
                    return arguments2;
                }
                throw new IllegalStateException("Fragment " + fragment2 + " has null arguments");
        }
    }
}
