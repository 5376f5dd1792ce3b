/*
 * Binds the contact import screen, which has a select-all button and a list, both required
 * children of a RelativeLayout root. inflate always ends in bind. bind checks the button first and
 * then the list, and throws a NullPointerException that names the first one missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityImportContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSelectAll;

  @NonNull
  public final ListView itemList;

  private ActivityImportContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSelectAll, @NonNull ListView itemList) {
    this.rootView = rootView;
    this.buttonSelectAll = buttonSelectAll;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root, not the parent, is returned. Attaching
    // afterwards means bind works on the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_import_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If button_select_all is missing, the list is never looked up and the error names
    // button_select_all. A missing item_list is reported only after the button was found.
    missingId: {
      id = R.id.button_select_all;
      Button buttonSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a different root type throws ClassCastException rather
      // than the missing-view error.
      return new ActivityImportContactsBinding((RelativeLayout) rootView, buttonSelectAll,
          itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
