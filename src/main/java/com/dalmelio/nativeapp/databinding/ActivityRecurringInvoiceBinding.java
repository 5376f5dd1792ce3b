/*
 * Binds the activity_recurring_invoice layout: a back image, a header, a FloatingMenu and a
 * ScrollView, under a RelativeLayout root that is also exposed as topLevelContainer. The inflate
 * overloads lead to bind. bind checks the four child ids in order and either builds the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.FloatingMenu;

public final class ActivityRecurringInvoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout header;

  /**
   * The FloatingMenu is looked up like any other view. bind only requires a view with id
   * invoice_menu below the root that can be cast to FloatingMenu.
   */
  @NonNull
  public final FloatingMenu invoiceMenu;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Refers to the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout topLevelContainer;

  private ActivityRecurringInvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayout header, @NonNull FloatingMenu invoiceMenu,
      @NonNull ScrollView scrollView, @NonNull RelativeLayout topLevelContainer) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.invoiceMenu = invoiceMenu;
    this.scrollView = scrollView;
    this.topLevelContainer = topLevelContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecurringInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecurringInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root comes back. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recurring_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecurringInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is back, header, invoice_menu, scroll_view. A layout missing both header and
    // scroll_view gives a message naming only header.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.invoice_menu;
      FloatingMenu invoiceMenu = ViewBindings.findChildViewById(rootView, id);
      if (invoiceMenu == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This cast runs only after the four children are found, so a missing child is reported
      // before a non-RelativeLayout root would throw ClassCastException.
      RelativeLayout topLevelContainer = (RelativeLayout) rootView;

      return new ActivityRecurringInvoiceBinding((RelativeLayout) rootView, back, header,
          invoiceMenu, scrollView, topLevelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
