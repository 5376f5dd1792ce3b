/*
 * Gives typed access to the company step of onboarding: a business-name EditText, a phone EditText
 * and a done Button under a ConstraintLayout root. Both inflate overloads end in bind, which finds
 * all three views or throws naming the first one missing. A returned binding therefore never holds
 * a null view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class FragmentOnboardingAddCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText onboardingAddCompanyBusinessNameEt;

  @NonNull
  public final Button onboardingAddCompanyDoneBtn;

  @NonNull
  public final EditText onboardingAddCompanyPhoneEt;

  private FragmentOnboardingAddCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText onboardingAddCompanyBusinessNameEt,
      @NonNull Button onboardingAddCompanyDoneBtn,
      @NonNull EditText onboardingAddCompanyPhoneEt) {
    this.rootView = rootView;
    this.onboardingAddCompanyBusinessNameEt = onboardingAddCompanyBusinessNameEt;
    this.onboardingAddCompanyDoneBtn = onboardingAddCompanyDoneBtn;
    this.onboardingAddCompanyPhoneEt = onboardingAddCompanyPhoneEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingAddCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingAddCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets root take its layout parameters from the
    // parent while root is still what bind receives. Callers passing true must give a parent,
    // since it is used for addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_add_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingAddCompanyBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each search, so a break reports the first missing view in the order
    // business name, done button, phone field. That is the declaration order, not the on-screen
    // order.
    missingId: {
      id = R.id.onboarding_add_company_business_name_et;
      EditText onboardingAddCompanyBusinessNameEt = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAddCompanyBusinessNameEt == null) {
        break missingId;
      }

      id = R.id.onboarding_add_company_done_btn;
      Button onboardingAddCompanyDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAddCompanyDoneBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_add_company_phone_et;
      EditText onboardingAddCompanyPhoneEt = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAddCompanyPhoneEt == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentOnboardingAddCompanyBinding((ConstraintLayout) rootView,
          onboardingAddCompanyBusinessNameEt, onboardingAddCompanyDoneBtn,
          onboardingAddCompanyPhoneEt);
    }
    // Builds the message from the resource name of the missing id, so a missing phone field yields
    // one ending in id/onboarding_add_company_phone_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
