package app.profile.ui;

import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for UserProfileFragment, installed in the fragment component; it declares no
 * members, so nothing is pulled from the graph through it.
 */
@OriginatingElement(
    topLevelClass = UserProfileFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ProfileFragmentEntryPoint {}
