/*
 * Empty interface installed in the fragment component for CancelSubscriptionFragment; its Hilt
 * base class casts the component to it on first attach.
 */
package app.presentation.hilt;

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CancelSubscriptionFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface CancelSubscriptionFragmentEntryPoint {}
