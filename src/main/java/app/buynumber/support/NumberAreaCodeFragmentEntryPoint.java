/*
 * Empty Hilt entry point installed in the fragment component for NumberAreaCodeFragment;
 * HiltNumberAreaCodeFragment casts its component to it on first attach.
 */
package app.buynumber.support;

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = NumberAreaCodeFragment.class)
@GeneratedEntryPoint
public interface NumberAreaCodeFragmentEntryPoint {
}
