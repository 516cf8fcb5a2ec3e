/*
 * Empty Hilt entry point for the contacts fragment in the fragment component. ManagedFragment
 * casts its generated component to this type on first attach.
 */
package app.contacts.callbacks;

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = UserContactsFragment.class)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface UserContactsEntryPoint {
}
