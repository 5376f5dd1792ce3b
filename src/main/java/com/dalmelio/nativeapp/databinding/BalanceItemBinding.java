/*
 * Binds a balance row whose RelativeLayout root holds a balanceDue TextView, exposing the root
 * both through getRoot and through the balanceItem field. inflate feeds the new tree to bind,
 * which checks for the text view and throws if it is missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class BalanceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balanceDue;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final RelativeLayout balanceItem;

  private BalanceItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView balanceDue,
      @NonNull RelativeLayout balanceItem) {
    this.rootView = rootView;
    this.balanceDue = balanceDue;
    this.balanceItem = balanceItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself, never the parent.
    View root = inflater.inflate(R.layout.balance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required lookup; if it fails, id already names balance_due for the message.
      id = R.id.balance_due;
      TextView balanceDue = ViewBindings.findChildViewById(rootView, id);
      if (balanceDue == null) {
        break missingId;
      }

      // The root view itself is the balance item container.
      RelativeLayout balanceItem = (RelativeLayout) rootView;

      // The root is cast once per field; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new BalanceItemBinding((RelativeLayout) rootView, balanceDue, balanceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
