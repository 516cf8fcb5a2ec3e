/*
 * Empty interface installed in the fragment component for BlockedNumbersFragment; the Hilt base
 * class casts its component to it on first attach.
 */
package app.presentation.hilt;

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BlockedNumbersFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface BlockedNumbersFragmentEntryPoint {}
