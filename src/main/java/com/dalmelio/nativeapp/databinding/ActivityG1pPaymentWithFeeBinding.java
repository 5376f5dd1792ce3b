/*
 * Binds the activity_g1p_payment_with_fee layout to nine typed fields under a RelativeLayout root.
 * inflate creates the views and passes the root to bind. bind looks each child up by id, in order,
 * and stops at the first absent one with a NullPointerException naming it. The resulting instance
 * holds fixed, non-null references for as long as the caller keeps it, and getRoot returns the
 * bound root itself.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityG1pPaymentWithFeeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout groupAmount;

  @NonNull
  public final TextView newAmount;

  @NonNull
  public final TextView newAmountLabel;

  @NonNull
  public final TextView processPaymentInstructions;

  @NonNull
  public final TextView serviceFee;

  @NonNull
  public final ProgressBar serviceFeeProgress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  /**
   * Private, so instances come only from bind, where each argument has been checked for null.
   */
  private ActivityG1pPaymentWithFeeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText amount, @NonNull Button buttonSave, @NonNull LinearLayout groupAmount,
      @NonNull TextView newAmount, @NonNull TextView newAmountLabel,
      @NonNull TextView processPaymentInstructions, @NonNull TextView serviceFee,
      @NonNull ProgressBar serviceFeeProgress,
      @NonNull SwipeRefreshLayout swipeRefreshProgress) {
    this.rootView = rootView;
    this.amount = amount;
    this.buttonSave = buttonSave;
    this.groupAmount = groupAmount;
    this.newAmount = newAmount;
    this.newAmountLabel = newAmountLabel;
    this.processPaymentInstructions = processPaymentInstructions;
    this.serviceFee = serviceFee;
    this.serviceFeeProgress = serviceFeeProgress;
    this.swipeRefreshProgress = swipeRefreshProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityG1pPaymentWithFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityG1pPaymentWithFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the inflater always returns the layout root. Passing the parent
    // still gives the root layout params suited to that container.
    View root = inflater.inflate(R.layout.activity_g1p_payment_with_fee, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise a NullPointerException
      // is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityG1pPaymentWithFeeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block carries the id of the first view not
    // found. Later views are skipped.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.group_amount;
      LinearLayout groupAmount = ViewBindings.findChildViewById(rootView, id);
      if (groupAmount == null) {
        break missingId;
      }

      id = R.id.new_amount;
      TextView newAmount = ViewBindings.findChildViewById(rootView, id);
      if (newAmount == null) {
        break missingId;
      }

      id = R.id.new_amount_label;
      TextView newAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (newAmountLabel == null) {
        break missingId;
      }

      id = R.id.process_payment_instructions;
      TextView processPaymentInstructions = ViewBindings.findChildViewById(rootView, id);
      if (processPaymentInstructions == null) {
        break missingId;
      }

      id = R.id.service_fee;
      TextView serviceFee = ViewBindings.findChildViewById(rootView, id);
      if (serviceFee == null) {
        break missingId;
      }

      // This id is looked up by its exact camel-case name, so the layout's id must keep this
      // spelling for the lookup to succeed.
      id = R.id.serviceFeeProgress;
      ProgressBar serviceFeeProgress = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeProgress == null) {
        break missingId;
      }

      id = R.id.swipeRefreshProgress;
      SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ActivityG1pPaymentWithFeeBinding((RelativeLayout) rootView, amount, buttonSave,
          groupAmount, newAmount, newAmountLabel, processPaymentInstructions, serviceFee,
          serviceFeeProgress, swipeRefreshProgress);
    }
    // Example: if group_amount is absent but amount and button_save exist, id is R.id.group_amount
    // here. The message then names that resource in package:id/group_amount form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
