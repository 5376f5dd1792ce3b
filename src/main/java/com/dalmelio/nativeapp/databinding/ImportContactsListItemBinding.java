/*
 * Wraps the import_contacts_list_item layout, whose whole content is a single CheckBox that is
 * also the root. There are no children to look up, so bind only checks for null and casts.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

public final class ImportContactsListItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private ImportContactsListItemBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportContactsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportContactsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.import_contacts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportContactsListItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null view is rejected here with an
    // explicit message instead of reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImportContactsListItemBinding((CheckBox) rootView);
  }
}
