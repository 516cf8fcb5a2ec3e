package app.auth.support;

import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated Hilt entry point for ConnectFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = ConnectFragment.class)
@GeneratedEntryPoint
public interface ConnectFragmentEntryPoint {
}
