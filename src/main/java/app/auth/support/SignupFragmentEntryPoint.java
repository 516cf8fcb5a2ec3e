package app.auth.support;

import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated Hilt entry point for SignupFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SignupFragment.class)
@GeneratedEntryPoint
public interface SignupFragmentEntryPoint {
}
