/*
 * Holds the sign-in screen's views. The constructor stores each view it is given without lookups
 * or checks, and getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of fragment_connect; ConnectFragment looks the views up itself and passes them in.
 */
public final class ConnectBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialCardView connectGoogle;

  public final MaterialCardView connectMicrosoft;

  public final MaterialCardView continueEmail;

  public final ProgressBar progressBar;

  // Holds the sign-in choices; hidden while a sign-in runs.
  public final View contentView;

  public final TextView loginText;

  public final TextView termsText;

  public final TextView verifyButton;

  /**
   * Parameters fill the fields in declaration order. Several share a type, so passing two cards or
   * two texts in swapped positions compiles but wires the wrong view.
   */
  public ConnectBinding(ConstraintLayout rootView, MaterialCardView connectGoogle,
      MaterialCardView connectMicrosoft, MaterialCardView continueEmail, ProgressBar progressBar,
      View contentView, TextView loginText, TextView termsText, TextView verifyButton) {
    this.rootView = rootView;
    this.connectGoogle = connectGoogle;
    this.connectMicrosoft = connectMicrosoft;
    this.continueEmail = continueEmail;
    this.progressBar = progressBar;
    this.contentView = contentView;
    this.loginText = loginText;
    this.termsText = termsText;
    this.verifyButton = verifyButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
