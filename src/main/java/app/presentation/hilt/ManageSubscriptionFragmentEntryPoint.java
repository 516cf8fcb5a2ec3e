/*
 * Empty interface bound into the fragment component for ManageSubscriptionFragment; the matching
 * Hilt base class casts its component to it on first attach.
 */
package app.presentation.hilt;

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ManageSubscriptionFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ManageSubscriptionFragmentEntryPoint {}
