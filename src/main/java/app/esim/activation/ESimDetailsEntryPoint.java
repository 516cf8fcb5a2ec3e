/*
 * Empty Hilt entry point installed in the fragment component for ESimDetailsFragment;
 * Hilt_ESimDetailsFragment casts the component to it on first attach.
 */
package app.esim.activation;

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = ESimDetailsFragment.class)
public interface ESimDetailsEntryPoint {
}
