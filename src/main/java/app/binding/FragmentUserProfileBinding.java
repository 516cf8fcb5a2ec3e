package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import binding.SettingsLayoutBinding;

import com.quadevan.app.R;

/**
 * Binding for fragment_user_profile (root id user_profile_root): header, profile rows, plan and
 * card info, and the slide-in error card.
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View actionButton, editProfile, manageSubscription, callLogs, support,
      termsAndConditions, ivHelp, privacyPolicy, contactUs, deleteAccount, signOut, cardInfoView;

  public final TextView fullName, email, amountText, planText, errorMessage;

  public final CardView errorCard;

  private FragmentUserProfileBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    actionButton = find(R.id.action_button);
    editProfile = find(R.id.editProfile);
    manageSubscription = find(R.id.manageSubscription);
    callLogs = find(R.id.callLogs);
    support = find(R.id.support);
    termsAndConditions = find(R.id.termsAndConditions);
    ivHelp = find(R.id.ivHelp);
    privacyPolicy = find(R.id.privacyPolicy);
    contactUs = find(R.id.contactUs);
    deleteAccount = find(R.id.deleteAccount);
    signOut = find(R.id.signOut);
    cardInfoView = find(R.id.cardInfoView);
    fullName = find(R.id.fullName);
    email = find(R.id.email);
    amountText = find(R.id.amountText);
    planText = find(R.id.planText);
    errorMessage = find(R.id.errorMessage);
    errorCard = find(R.id.errorCard);
  }

  private <T extends View> T find(int id) {
    return SettingsLayoutBinding.find(rootView, id);
  }

  public static FragmentUserProfileBinding inflate(LayoutInflater inflater) {
    return new FragmentUserProfileBinding(
        (ConstraintLayout) inflater.inflate(R.layout.fragment_user_profile, null, false));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
