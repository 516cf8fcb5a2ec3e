package app.onboarding;

import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated Hilt entry point for OnboardingFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = OnboardingFragment.class)
@GeneratedEntryPoint
public interface OnboardingFragmentEntryPoint {
}
