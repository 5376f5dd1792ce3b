/*
 * Binds the activity_zebra_bluetooth layout, a RelativeLayout root with a ListView and a TextView.
 * inflate creates the view tree and passes its root to bind. bind finds printer_list and then
 * settings by id and calls the private constructor only when both are present; otherwise it throws
 * a NullPointerException naming the first id it could not find.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityZebraBluetoothBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ListView stored as found; this class sets no adapter or items on it.
   */
  @NonNull
  public final ListView printerList;

  @NonNull
  public final TextView settings;

  /**
   * Reached only from bind with both child views found.
   */
  private ActivityZebraBluetoothBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView printerList, @NonNull TextView settings) {
    this.rootView = rootView;
    this.printerList = printerList;
    this.settings = settings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZebraBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZebraBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root; a given parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_zebra_bluetooth, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZebraBluetoothBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Searched first, so it is reported when both views are absent.
      id = R.id.printer_list;
      ListView printerList = ViewBindings.findChildViewById(rootView, id);
      if (printerList == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityZebraBluetoothBinding((RelativeLayout) rootView, printerList, settings);
    }
    // Example: a layout with printer_list but without settings passes the first check and reports
    // "com.dalmelio.nativeapp:id/settings" here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
