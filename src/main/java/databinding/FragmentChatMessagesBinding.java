package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

/**
 * Views of fragment_chat_messages: the top bar (back, contact name, assistant mark, call, block),
 * the message list, the attach menu (gallery and camera) shown by the send button, and the input
 * row; j is the message field.
 */
public final class FragmentChatMessagesBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View backButton;

  public final TextView contactNameText;

  public final View aiIndicator;

  public final View callButton;

  public final View blockButton;

  public final RecyclerView messagesRecyclerView;

  public final ViewGroup animatedContainer;

  public final View attachButton;

  public final View cameraButton;

  public final EditText j;

  public final View sendButton;

  public final ImageView sendIcon;

  public FragmentChatMessagesBinding(ConstraintLayout root, View backButton,
      TextView contactNameText, View aiIndicator, View callButton, View blockButton,
      RecyclerView messagesRecyclerView, ViewGroup animatedContainer, View attachButton,
      View cameraButton, EditText j, View sendButton, ImageView sendIcon) {
    this.root = root;
    this.backButton = backButton;
    this.contactNameText = contactNameText;
    this.aiIndicator = aiIndicator;
    this.callButton = callButton;
    this.blockButton = blockButton;
    this.messagesRecyclerView = messagesRecyclerView;
    this.animatedContainer = animatedContainer;
    this.attachButton = attachButton;
    this.cameraButton = cameraButton;
    this.j = j;
    this.sendButton = sendButton;
    this.sendIcon = sendIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentChatMessagesBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_chat_messages, null, false);
    // The lookups run in order and stop at the first missing view, which the exception names.
    int id;
    missingId: {
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.contactNameText;
      TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
      if (contactNameText == null) break missingId;
      id = R.id.aiIndicator;
      View aiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (aiIndicator == null) break missingId;
      id = R.id.callButton;
      View callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) break missingId;
      id = R.id.blockButton;
      View blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) break missingId;
      id = R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) break missingId;
      id = R.id.animatedContainer;
      ViewGroup animatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (animatedContainer == null) break missingId;
      id = R.id.attachButton;
      View attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) break missingId;
      id = R.id.cameraButton;
      View cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) break missingId;
      id = R.id.messageInput;
      EditText j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) break missingId;
      id = R.id.sendIcon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) break missingId;
      return new FragmentChatMessagesBinding((ConstraintLayout) rootView, backButton,
          contactNameText, aiIndicator, callButton, blockButton, messagesRecyclerView,
          animatedContainer, attachButton, cameraButton, j, sendButton, sendIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
