/*
 * Gives typed access to the onboarding email-sent screen: a description TextView and a done Button
 * under a ConstraintLayout root. The inflate overloads inflate the layout and pass the root to
 * bind. bind finds both views or throws with the name of the first missing one.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class FragmentOnboardingEmailSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView onboardingEmailSentDescription;

  @NonNull
  public final Button onboardingEmailSentDoneBtn;

  private FragmentOnboardingEmailSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView onboardingEmailSentDescription, @NonNull Button onboardingEmailSentDoneBtn) {
    this.rootView = rootView;
    this.onboardingEmailSentDescription = onboardingEmailSentDescription;
    this.onboardingEmailSentDoneBtn = onboardingEmailSentDoneBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingEmailSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives root the parent's layout parameters while
    // still returning root for bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_email_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingEmailSentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so if the description is missing the exception names it,
    // and otherwise a missing done button is named.
    missingId: {
      id = R.id.onboarding_email_sent_description;
      TextView onboardingEmailSentDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEmailSentDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_email_sent_done_btn;
      Button onboardingEmailSentDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingEmailSentDoneBtn == null) {
        break missingId;
      }

      // Both views exist at this point. The root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new FragmentOnboardingEmailSentBinding((ConstraintLayout) rootView,
          onboardingEmailSentDescription, onboardingEmailSentDoneBtn);
    }
    // Maps the id to its resource name so the message identifies the view, for example one ending
    // in id/onboarding_email_sent_done_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
