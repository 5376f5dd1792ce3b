/*
 * Binds the views of the fragment_select_login_or_create_account layout to typed fields, so
 * callers can reach the privacy-policy text, the two buttons and the optional guideline without
 * doing their own lookups. Both inflate overloads end in bind, which can also be called on a view
 * inflated elsewhere. bind checks each required child by id and builds the instance through the
 * private constructor. A layout that lacks a required child fails in bind with a
 * NullPointerException naming that child, not later when a field is used.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class FragmentSelectLoginOrCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final Button selectLoginOrCreateAccountFragmentAccountBtn;

  /**
   * Nullable because bind does not require this child, so code that reads it must check for null
   * first.
   */
  @Nullable
  public final Guideline selectLoginOrCreateAccountFragmentButtonsGuideline;

  @NonNull
  public final Button selectLoginOrCreateAccountFragmentLoginBtn;

  private FragmentSelectLoginOrCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privacyPolicyLink,
      @NonNull Button selectLoginOrCreateAccountFragmentAccountBtn,
      @Nullable Guideline selectLoginOrCreateAccountFragmentButtonsGuideline,
      @NonNull Button selectLoginOrCreateAccountFragmentLoginBtn) {
    this.rootView = rootView;
    this.privacyPolicyLink = privacyPolicyLink;
    this.selectLoginOrCreateAccountFragmentAccountBtn = selectLoginOrCreateAccountFragmentAccountBtn;
    this.selectLoginOrCreateAccountFragmentButtonsGuideline = selectLoginOrCreateAccountFragmentButtonsGuideline;
    this.selectLoginOrCreateAccountFragmentLoginBtn = selectLoginOrCreateAccountFragmentLoginBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectLoginOrCreateAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to the inflater only so layout parameters are built for it. The view
   * is attached below in a separate step, so the method still returns the binding of the inflated
   * view itself. Setting attachToParent to true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentSelectLoginOrCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_login_or_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectLoginOrCreateAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.privacy_policy_link;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.select_login_or_create_account_fragment_account_btn;
      Button selectLoginOrCreateAccountFragmentAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectLoginOrCreateAccountFragmentAccountBtn == null) {
        break missingId;
      }

      // The guideline is optional and may be null.
      Guideline selectLoginOrCreateAccountFragmentButtonsGuideline = ViewBindings.findChildViewById(rootView,
          R.id.select_login_or_create_account_fragment_buttons_guideline);

      id = R.id.select_login_or_create_account_fragment_login_btn;
      Button selectLoginOrCreateAccountFragmentLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectLoginOrCreateAccountFragmentLoginBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new FragmentSelectLoginOrCreateAccountBinding((ConstraintLayout) rootView,
          privacyPolicyLink, selectLoginOrCreateAccountFragmentAccountBtn,
          selectLoginOrCreateAccountFragmentButtonsGuideline,
          selectLoginOrCreateAccountFragmentLoginBtn);
    }
    // Reached only by a break, so id holds the last id that was set. For example, if the link is
    // found but the account button is not, the message names the account button's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
