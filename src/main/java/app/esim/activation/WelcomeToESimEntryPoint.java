package app.esim.activation;

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for the fragment component; its empty body means injection has no members to
 * set on this fragment.
 */
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = WelcomeToESimFragment.class)
public interface WelcomeToESimEntryPoint {
}
