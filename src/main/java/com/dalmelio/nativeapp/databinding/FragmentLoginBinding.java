/*
 * Gives typed access to the login screen's views: email and password EditTexts, a forgot-password
 * TextView, a login Button and an optional Guideline under a ConstraintLayout root. Either inflate
 * overload leads to bind, which resolves each view once in a fixed order. bind throws naming the
 * first required view that is absent, and only the guideline may come back null.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field that can be null, since bind never checks the guideline lookup before passing
   * it on.
   */
  @Nullable
  public final Guideline loginFragmentButtonsGuideline;

  @NonNull
  public final EditText loginFragmentEmailEt;

  @NonNull
  public final TextView loginFragmentForgotPasswordBtn;

  @NonNull
  public final Button loginFragmentLoginBtn;

  @NonNull
  public final EditText loginFragmentPasswordEt;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline loginFragmentButtonsGuideline, @NonNull EditText loginFragmentEmailEt,
      @NonNull TextView loginFragmentForgotPasswordBtn, @NonNull Button loginFragmentLoginBtn,
      @NonNull EditText loginFragmentPasswordEt) {
    this.rootView = rootView;
    this.loginFragmentButtonsGuideline = loginFragmentButtonsGuideline;
    this.loginFragmentEmailEt = loginFragmentEmailEt;
    this.loginFragmentForgotPasswordBtn = loginFragmentForgotPasswordBtn;
    this.loginFragmentLoginBtn = loginFragmentLoginBtn;
    this.loginFragmentPasswordEt = loginFragmentPasswordEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false gives root the parent's layout parameters
    // while returning root itself, which bind needs. Attaching afterwards needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Shared exit for missing views. id is set before each search, so a break leaves it at the
    // first required view not found, checked as email, forgot-password link, login button,
    // password.
    missingId: {
      // The guideline is optional and may be absent from some layout variants.
      id = R.id.login_fragment_buttons_guideline;
      // Stored without a null check: when the guideline is absent the field is null and binding
      // continues. Its id is overwritten immediately, so it is never reported.
      Guideline loginFragmentButtonsGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_fragment_email_et;
      EditText loginFragmentEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentEmailEt == null) {
        break missingId;
      }

      id = R.id.login_fragment_forgot_password_btn;
      TextView loginFragmentForgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentForgotPasswordBtn == null) {
        break missingId;
      }

      id = R.id.login_fragment_login_btn;
      Button loginFragmentLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentLoginBtn == null) {
        break missingId;
      }

      id = R.id.login_fragment_password_et;
      EditText loginFragmentPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentPasswordEt == null) {
        break missingId;
      }

      // Only the four required views have been checked by this point. The root must be a
      // ConstraintLayout or the cast throws.
      return new FragmentLoginBinding((ConstraintLayout) rootView, loginFragmentButtonsGuideline,
          loginFragmentEmailEt, loginFragmentForgotPasswordBtn, loginFragmentLoginBtn,
          loginFragmentPasswordEt);
    }
    // Turns the numeric id into a readable resource name, such as one ending in
    // id/login_fragment_password_et, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
