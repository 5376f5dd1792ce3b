/*
 * Wraps the invoice items layout, whose RelativeLayout root holds a ListView for line items, a
 * table header row and its background view. inflate builds the tree and bind requires all three
 * children. A missing child stops bind with an exception naming it, and a root of another type
 * fails the cast.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final LinearLayout tableHeader;

  /**
   * A plain View sitting behind the header row; it is required like the others.
   */
  @NonNull
  public final View tableHeaderBg;

  private IncInvoiceItemsBinding(@NonNull RelativeLayout rootView, @NonNull ListView itemList,
      @NonNull LinearLayout tableHeader, @NonNull View tableHeaderBg) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.tableHeader = tableHeader;
    this.tableHeaderBg = tableHeaderBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.inc_invoice_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceItemsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Lookups run item_list, table_header, table_header_bg; the first one missing is the one
    // reported.
    missingId: {
      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.table_header;
      LinearLayout tableHeader = ViewBindings.findChildViewById(rootView, id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.id.table_header_bg;
      View tableHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (tableHeaderBg == null) {
        break missingId;
      }

      // Reached only when all three were found; the cast requires a RelativeLayout root.
      return new IncInvoiceItemsBinding((RelativeLayout) rootView, itemList, tableHeader,
          tableHeaderBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
