package app.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for OnboardingFragment; it declares no members, so the fragment gets no field
 * injection.
 */
@OriginatingElement(topLevelClass = com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardingFragmentEntryPoint {
}
