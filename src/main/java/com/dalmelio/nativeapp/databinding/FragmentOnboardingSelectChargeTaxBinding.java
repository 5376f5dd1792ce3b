/*
 * Gives typed access to the two Buttons of the onboarding tax question, a no and a yes choice,
 * under a ConstraintLayout root. Both inflate overloads reach bind, which looks up the no button
 * and then the yes button. It throws naming whichever one is missing first, so a binding always
 * holds both.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class FragmentOnboardingSelectChargeTaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button onboardingSelectTaxNoBtn;

  @NonNull
  public final Button onboardingSelectTaxYesBtn;

  private FragmentOnboardingSelectChargeTaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button onboardingSelectTaxNoBtn, @NonNull Button onboardingSelectTaxYesBtn) {
    this.rootView = rootView;
    this.onboardingSelectTaxNoBtn = onboardingSelectTaxNoBtn;
    this.onboardingSelectTaxYesBtn = onboardingSelectTaxYesBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSelectChargeTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSelectChargeTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching returns root with the parent's layout parameters,
    // which is the view bind expects. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_select_charge_tax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSelectChargeTaxBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the exception names the no button if both are missing,
    // and the yes button only when the no button was found.
    missingId: {
      id = R.id.onboarding_select_tax_no_btn;
      Button onboardingSelectTaxNoBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTaxNoBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_select_tax_yes_btn;
      Button onboardingSelectTaxYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTaxYesBtn == null) {
        break missingId;
      }

      // Built only when both buttons were found. The root must be a ConstraintLayout for the cast
      // to hold.
      return new FragmentOnboardingSelectChargeTaxBinding((ConstraintLayout) rootView,
          onboardingSelectTaxNoBtn, onboardingSelectTaxYesBtn);
    }
    // Resolves the missing id to its resource name, for example one ending in
    // id/onboarding_select_tax_yes_btn, so the failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
