package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding of fragment_signup; SignupFragment looks the views up itself and passes them in the
 * order of the layout ids (termsAndPrivacyLayout is the submit card, createAccount the error card,
 * backArrow its message, signupContactSupport the form content hidden while loading and
 * tvTermsPolicy the link back to login).
 */
public final class FragmentSignupBinding implements ViewBinding {
  public final ScrollView rootView;

  public final ConstraintLayout formLayout;

  public final ShapeableImageView logo;

  public final CardView submitButton;

  public final CardView errorCard;

  public final TextView errorText;

  public final EditText firstName;

  public final EditText lastName;

  public final EditText email;

  public final EditText password;

  public final EditText confirmPassword;

  public final ProgressBar loadingBar;

  public final View formContent;

  public final TextView loginText;

  public FragmentSignupBinding(ScrollView rootView, ConstraintLayout formLayout,
      ShapeableImageView logo, CardView submitButton, CardView errorCard, TextView errorText,
      EditText firstName, EditText lastName, EditText email, EditText password,
      EditText confirmPassword, ProgressBar loadingBar, TextView formContent, TextView loginText) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.logo = logo;
    this.submitButton = submitButton;
    this.errorCard = errorCard;
    this.errorText = errorText;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.password = password;
    this.confirmPassword = confirmPassword;
    this.loadingBar = loadingBar;
    this.formContent = formContent;
    this.loginText = loginText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
