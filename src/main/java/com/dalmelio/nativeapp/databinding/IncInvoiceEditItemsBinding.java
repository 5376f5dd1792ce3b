/*
 * Binds the inc_invoice_edit_items layout, whose root must be a LinearLayout, to an ImageView, a
 * ListView and a header TextView. Both inflate overloads end in bind, which looks the three
 * children up by id in a fixed order and builds the binding only when all of them exist.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceEditItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonPickItem;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final TextView itemsHeader;

  private IncInvoiceEditItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonPickItem, @NonNull ListView itemList,
      @NonNull TextView itemsHeader) {
    this.rootView = rootView;
    this.buttonPickItem = buttonPickItem;
    this.itemList = itemList;
    this.itemsHeader = itemsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceEditItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceEditItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.inc_invoice_edit_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncInvoiceEditItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id still holds the last id tried, which is the first missing one.
    missingId: {
      id = R.id.button_pick_item;
      ImageView buttonPickItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickItem == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.items_header;
      TextView itemsHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemsHeader == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout, even
      // after all three children were found.
      return new IncInvoiceEditItemsBinding((LinearLayout) rootView, buttonPickItem, itemList,
          itemsHeader);
    }
    // A layout without item_list, for example, throws "Missing required view with ID:
    // com.dalmelio.nativeapp:id/item_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
