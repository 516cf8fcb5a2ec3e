/*
 * Empty Hilt entry point installed in the fragment component for NumberSelectionFragment;
 * HiltNumberSelectionFragment casts its component to it on first attach.
 */
package app.buynumber.support;

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberSelectionFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = NumberSelectionFragment.class)
@GeneratedEntryPoint
public interface NumberSelectionFragmentEntryPoint {
}
