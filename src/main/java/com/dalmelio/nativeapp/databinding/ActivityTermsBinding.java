/*
 * Holds typed references to the views of the activity_terms layout: a RelativeLayout root with
 * back and save buttons, a code hint label, a SwipeRefreshLayout, two text fields and a checkbox.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up each
 * child by id in a fixed order and calls the private constructor only once every lookup succeeds,
 * so any instance has all of its fields filled. A missing view stops the lookup at the first gap
 * and raises a NullPointerException naming that id, while a root that is not a RelativeLayout
 * fails the cast instead.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityTermsBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; every public field is a view found somewhere beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView hintTermsCode;

  /**
   * Looked up by the id swipeRefreshProgress, written in camel case unlike the snake case ids of
   * the other views here.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  @NonNull
  public final EditText termsCode;

  @NonNull
  public final CheckBox termsDefault;

  @NonNull
  public final EditText termsDesc;

  /**
   * Called only from bind after all seven lookups have succeeded, so no argument reaching it is
   * null.
   */
  private ActivityTermsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonSave, @NonNull TextView hintTermsCode,
      @NonNull SwipeRefreshLayout swipeRefreshProgress, @NonNull EditText termsCode,
      @NonNull CheckBox termsDefault, @NonNull EditText termsDesc) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.hintTermsCode = hintTermsCode;
    this.swipeRefreshProgress = swipeRefreshProgress;
    this.termsCode = termsCode;
    this.termsDefault = termsDefault;
    this.termsDesc = termsDesc;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; a
    // given parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_back;
      // findChildViewById searches the descendants of rootView and not rootView itself, so every
      // id here must sit inside the root.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.hint_terms_code;
      TextView hintTermsCode = ViewBindings.findChildViewById(rootView, id);
      if (hintTermsCode == null) {
        break missingId;
      }

      id = R.id.swipeRefreshProgress;
      SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProgress == null) {
        break missingId;
      }

      id = R.id.terms_code;
      EditText termsCode = ViewBindings.findChildViewById(rootView, id);
      if (termsCode == null) {
        break missingId;
      }

      id = R.id.terms_default;
      CheckBox termsDefault = ViewBindings.findChildViewById(rootView, id);
      if (termsDefault == null) {
        break missingId;
      }

      id = R.id.terms_desc;
      EditText termsDesc = ViewBindings.findChildViewById(rootView, id);
      if (termsDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityTermsBinding((RelativeLayout) rootView, buttonBack, buttonSave,
          hintTermsCode, swipeRefreshProgress, termsCode, termsDefault, termsDesc);
    }
    // Gives the package-qualified name of the id tried last, such as
    // "com.dalmelio.nativeapp:id/terms_code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
