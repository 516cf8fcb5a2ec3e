package app.onboarding2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for WelcomeFragment; it declares no members, so the fragment gets no field
 * injection.
 */
@OriginatingElement(topLevelClass = com.quadevan.app.presentation.fragments.welcome.WelcomeFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardingFlowFragmentEntryPoint {
}
