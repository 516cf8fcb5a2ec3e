/*
 * Marker entry-point interface that Hilt installs in the fragment component;
 * HiltChatMessagesFragment casts its generated component to this type on first attach.
 */
package app.chat;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = ChatMessagesFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface ChatMessagesFragmentInjector {
}
