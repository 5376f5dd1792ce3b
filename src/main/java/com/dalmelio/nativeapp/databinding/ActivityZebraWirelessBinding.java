/*
 * Binds the activity_zebra_wireless layout: back, save and test buttons, an IP address hint label
 * and text fields for IP address, model number and port number, all under a RelativeLayout root.
 * inflate builds the tree and gives its root to bind. bind looks the seven views up by id in field
 * order and calls the private constructor only when every one is found. Otherwise it throws a
 * NullPointerException that names the first missing id and leaves later ids unchecked.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityZebraWirelessBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; each public field is a view beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonTest;

  @NonNull
  public final TextView hintIpAddress;

  /**
   * The address, model and port are plain EditText fields, and this class does no parsing or
   * checking of their text.
   */
  @NonNull
  public final EditText ipAddress;

  @NonNull
  public final EditText modelNumber;

  @NonNull
  public final EditText portNumber;

  private ActivityZebraWirelessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonSave, @NonNull Button buttonTest,
      @NonNull TextView hintIpAddress, @NonNull EditText ipAddress, @NonNull EditText modelNumber,
      @NonNull EditText portNumber) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.buttonTest = buttonTest;
    this.hintIpAddress = hintIpAddress;
    this.ipAddress = ipAddress;
    this.modelNumber = modelNumber;
    this.portNumber = portNumber;
  }

  /**
   * Narrows the return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZebraWirelessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZebraWirelessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent.
    View root = inflater.inflate(R.layout.activity_zebra_wireless, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZebraWirelessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, buttons then hint then the three fields, so a missing
      // port_number is found only after the six earlier views check out.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_test;
      Button buttonTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonTest == null) {
        break missingId;
      }

      id = R.id.hint_ip_address;
      TextView hintIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (hintIpAddress == null) {
        break missingId;
      }

      id = R.id.ip_address;
      EditText ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.model_number;
      EditText modelNumber = ViewBindings.findChildViewById(rootView, id);
      if (modelNumber == null) {
        break missingId;
      }

      id = R.id.port_number;
      EditText portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityZebraWirelessBinding((RelativeLayout) rootView, buttonBack, buttonSave,
          buttonTest, hintIpAddress, ipAddress, modelNumber, portNumber);
    }
    // Reached only through a break, with id holding the missing view's id, reported as a name like
    // "com.dalmelio.nativeapp:id/port_number".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown while no binding exists, so callers get either every view or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
