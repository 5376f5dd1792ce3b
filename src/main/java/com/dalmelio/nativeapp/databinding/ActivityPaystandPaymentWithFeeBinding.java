/*
 * Binds the activity_paystand_payment_with_fee layout: an EditText for the amount, a save button,
 * fee and new-amount text views, a progress bar and a SwipeRefreshLayout, all under a
 * RelativeLayout root. Both inflate overloads end in bind. bind resolves the nine child ids in
 * declaration order and passes them to the private constructor, or throws a NullPointerException
 * naming the first id it fails to find. Fields are final, so the binding describes one inflated
 * tree for its whole life.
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

public final class ActivityPaystandPaymentWithFeeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText, so callers can read and set the entered text without casting. bind throws
   * ClassCastException if the view with id amount has another type.
   */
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

  /**
   * serviceFeeProgress and swipeRefreshProgress come from camel case ids, while the other fields
   * come from snake case ids such as button_save and service_fee.
   */
  @NonNull
  public final ProgressBar serviceFeeProgress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  /**
   * Private, so instances come only from bind. Four TextView parameters sit next to each other, so
   * a swapped pair in bind's call would still compile and would bind the wrong views.
   */
  private ActivityPaystandPaymentWithFeeBinding(@NonNull RelativeLayout rootView,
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
    // Assignments run in parameter order; nothing here validates the views, since bind has already
    // done so.
    this.swipeRefreshProgress = swipeRefreshProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaystandPaymentWithFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation. The root is attached
   * only by the addView below, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityPaystandPaymentWithFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_paystand_payment_with_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaystandPaymentWithFeeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in this order: amount, button_save, group_amount, new_amount,
    // new_amount_label, process_payment_instructions, service_fee, serviceFeeProgress,
    // swipeRefreshProgress. For example, if only new_amount_label and serviceFeeProgress are
    // absent, the search stops at new_amount_label, id holds R.id.new_amount_label, and
    // serviceFeeProgress is never reported.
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

      // The root cast happens only after all nine children are found, so a missing child is
      // reported before a wrong root type would be.
      return new ActivityPaystandPaymentWithFeeBinding((RelativeLayout) rootView, amount, buttonSave,
          groupAmount, newAmount, newAmountLabel, processPaymentInstructions, serviceFee,
          serviceFeeProgress, swipeRefreshProgress);
    }
    // Resolves the stored id to its package:id/name form, for example
    // com.dalmelio.nativeapp:id/service_fee, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
