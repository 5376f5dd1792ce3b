/*
 * Gives typed access to the note-list layout: a ListView, four TextViews, a nested RelativeLayout
 * and a LinearLayout under a RelativeLayout root. inflate builds the tree and passes its root to
 * bind. bind looks up all seven views in a fixed order and returns a binding only when every one
 * exists; otherwise it throws, naming the first missing id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityCustomerNoteListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allNotes;

  @NonNull
  public final TextView customerCompanyName;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final TextView itemListEmpty;

  @NonNull
  public final TextView jobNotes;

  /**
   * Found by a lookup under the root, so it is a separate view from the one getRoot returns,
   * although both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final LinearLayout menu;

  private ActivityCustomerNoteListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allNotes, @NonNull TextView customerCompanyName,
      @NonNull ListView itemList, @NonNull TextView itemListEmpty, @NonNull TextView jobNotes,
      @NonNull RelativeLayout loading, @NonNull LinearLayout menu) {
    this.rootView = rootView;
    this.allNotes = allNotes;
    this.customerCompanyName = customerCompanyName;
    this.itemList = itemList;
    this.itemListEmpty = itemListEmpty;
    this.jobNotes = jobNotes;
    this.loading = loading;
    this.menu = menu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, as bind requires; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_customer_note_list, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerNoteListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups follow the field order, all_notes through menu; the first view not found ends the
    // search.
    missingId: {
      id = R.id.all_notes;
      TextView allNotes = ViewBindings.findChildViewById(rootView, id);
      if (allNotes == null) {
        break missingId;
      }

      id = R.id.customer_company_name;
      TextView customerCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (customerCompanyName == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.item_list_empty;
      TextView itemListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (itemListEmpty == null) {
        break missingId;
      }

      id = R.id.job_notes;
      TextView jobNotes = ViewBindings.findChildViewById(rootView, id);
      if (jobNotes == null) {
        break missingId;
      }

      id = R.id.loading;
      // A view with this id that is not a RelativeLayout causes a ClassCastException at this
      // assignment instead of the missing-view message.
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityCustomerNoteListBinding((RelativeLayout) rootView, allNotes,
          customerCompanyName, itemList, itemListEmpty, jobNotes, loading, menu);
    }
    // Example: if item_list_empty and menu are both absent, the search stops at item_list_empty,
    // so only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
