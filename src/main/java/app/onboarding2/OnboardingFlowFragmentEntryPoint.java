package app.onboarding2;

import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated Hilt entry point for WelcomeFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = WelcomeFragment.class)
@GeneratedEntryPoint
public interface OnboardingFlowFragmentEntryPoint {
}
