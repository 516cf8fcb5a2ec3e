/*
 * Entry-point interface installed in the fragment component for CreditsFragment. It declares no
 * methods. HiltFragmentBase casts its generated component to this interface.
 */
package app.credits;

import com.quadevan.app.presentation.fragments.credits.CreditsFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = CreditsFragment.class)
@GeneratedEntryPoint
public interface CreditsFragmentEntryPoint {
}
