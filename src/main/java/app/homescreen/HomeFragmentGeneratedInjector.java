/*
 * Declares a Hilt entry point installed in FragmentComponent for HomeFragment;
 * HomeFragmentHiltBase casts the generated component to this type before it injects fields.
 */
package app.homescreen;

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = HomeFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface HomeFragmentGeneratedInjector {
}
