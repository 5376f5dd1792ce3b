/*
 * Gives typed access to the forgot-password screen: an email EditText, a TextView used as a login
 * link, a reset Button, and a Guideline that may be null, all under a ConstraintLayout root. Both
 * inflate overloads reach bind, which looks the views up in order. bind throws naming the first
 * required view that is missing, while the guideline alone is allowed to be absent. Callers must
 * therefore null-check the guideline field but not the others.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, unlike every other field, because bind stores the lookup result without checking
   * it.
   */
  @Nullable
  public final Guideline forgotPasswordFragmentButtonsGuideline;

  @NonNull
  public final EditText fragmentForgotPasswordEmailEt;

  @NonNull
  public final TextView fragmentForgotPasswordLoginBtn;

  @NonNull
  public final Button fragmentForgotPasswordResetBtn;

  private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline forgotPasswordFragmentButtonsGuideline,
      @NonNull EditText fragmentForgotPasswordEmailEt,
      @NonNull TextView fragmentForgotPasswordLoginBtn,
      @NonNull Button fragmentForgotPasswordResetBtn) {
    this.rootView = rootView;
    this.forgotPasswordFragmentButtonsGuideline = forgotPasswordFragmentButtonsGuideline;
    this.fragmentForgotPasswordEmailEt = fragmentForgotPasswordEmailEt;
    this.fragmentForgotPasswordLoginBtn = fragmentForgotPasswordLoginBtn;
    this.fragmentForgotPasswordResetBtn = fragmentForgotPasswordResetBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching gives root its layout parameters and still
    // returns root for bind. Passing true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it holds the id of the first required
    // view not found: email field, then login link, then reset button.
    missingId: {
      // The guideline is optional and may be absent from some layout variants.
      id = R.id.forgot_password_fragment_buttons_guideline;
      // No break follows this lookup, so a missing guideline yields a null field rather than an
      // exception. The next assignment overwrites id, so the guideline's id can never appear in
      // the error message.
      Guideline forgotPasswordFragmentButtonsGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_forgot_password_email_et;
      EditText fragmentForgotPasswordEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentForgotPasswordEmailEt == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_login_btn;
      TextView fragmentForgotPasswordLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentForgotPasswordLoginBtn == null) {
        break missingId;
      }

      id = R.id.fragment_forgot_password_reset_btn;
      Button fragmentForgotPasswordResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentForgotPasswordResetBtn == null) {
        break missingId;
      }

      // Reached when the three required views exist, whatever the guideline lookup returned. The
      // root must be a ConstraintLayout for the cast to succeed.
      return new FragmentForgotPasswordBinding((ConstraintLayout) rootView,
          forgotPasswordFragmentButtonsGuideline, fragmentForgotPasswordEmailEt,
          fragmentForgotPasswordLoginBtn, fragmentForgotPasswordResetBtn);
    }
    // Resolves the id to its resource name, so a missing reset button produces a message ending in
    // id/fragment_forgot_password_reset_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
