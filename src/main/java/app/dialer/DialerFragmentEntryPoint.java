/*
 * Empty Hilt entry point installed in the fragment component for the dialer fragment; the base
 * class casts the generated component to this type on first attach.
 */
package app.dialer;

import com.quadevan.app.presentation.fragments.dialer.DialerFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(value = FragmentComponent.class)
@OriginatingElement(topLevelClass = DialerFragment.class)
@GeneratedEntryPoint
public interface DialerFragmentEntryPoint {
}
