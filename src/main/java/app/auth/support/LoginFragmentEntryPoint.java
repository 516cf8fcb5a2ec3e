package app.auth.support;

import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated Hilt entry point for LoginFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LoginFragment.class)
@GeneratedEntryPoint
public interface LoginFragmentEntryPoint {
}
