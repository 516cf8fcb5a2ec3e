/*
 * Hilt entry point installed in the fragment component and tied to
 * InternationalCallsPricingFragment; it declares no methods, and HiltFragmentBase casts its
 * generated component to this type during attach.
 */
package app.ui.internationalcalls;

import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = InternationalCallsPricingFragment.class)
@GeneratedEntryPoint
public interface FragmentEntryPoint {
}
