/*
 * Declares an empty Hilt entry point installed in FragmentComponent for VoiceMailsFragment;
 * HiltFragmentBase casts the fragment component to it during attach.
 */
package app.ui.voicemail;

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = VoiceMailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VoiceMailsFragment_GeneratedInjector {
}
