/*
 * Gives the inventory item form typed access to its text inputs, choice buttons, containers,
 * action buttons and a SwipeRefreshLayout, all required children of a RelativeLayout root. A
 * caller obtains it through inflate, which always ends in bind, or by calling bind on a view
 * already inflated from the same layout. bind resolves all fourteen views before it constructs the
 * holder, so a partly bound instance cannot exist; a missing view throws instead. getRoot returns
 * the same view that was passed to bind.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText description;

  @NonNull
  public final LinearLayout groupType;

  @NonNull
  public final LinearLayout groupUnits;

  @NonNull
  public final EditText itemCode;

  @NonNull
  public final EditText itemName;

  @NonNull
  public final EditText price;

  /**
   * Two separate RadioButton fields that the holder only stores. Whether they exclude each other
   * depends on the layout or on caller code, not on this class.
   */
  @NonNull
  public final RadioButton product;

  @NonNull
  public final RadioButton service;

  /**
   * Typed as the androidx SwipeRefreshLayout, so callers can drive its refreshing state without a
   * cast.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  @NonNull
  public final CheckBox taxable;

  @NonNull
  public final LinearLayout taxableContainer;

  @NonNull
  public final EditText units;

  private ActivityInventoryBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonSave, @NonNull EditText description, @NonNull LinearLayout groupType,
      @NonNull LinearLayout groupUnits, @NonNull EditText itemCode, @NonNull EditText itemName,
      @NonNull EditText price, @NonNull RadioButton product, @NonNull RadioButton service,
      @NonNull SwipeRefreshLayout swipeRefreshProgress, @NonNull CheckBox taxable,
      @NonNull LinearLayout taxableContainer, @NonNull EditText units) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.description = description;
    this.groupType = groupType;
    this.groupUnits = groupUnits;
    this.itemCode = itemCode;
    this.itemName = itemName;
    this.price = price;
    this.product = product;
    this.service = service;
    this.swipeRefreshProgress = swipeRefreshProgress;
    this.taxable = taxable;
    this.taxableContainer = taxableContainer;
    this.units = units;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply LayoutParams, while the
    // returned view stays the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the listed order and stop at the first absent view, and id is updated before
    // each search so the exception names exactly that view. For example, if taxable is missing,
    // the first eleven views are found, id becomes R.id.taxable, and taxable_container and units
    // are never searched.
    missingId: {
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

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.group_type;
      LinearLayout groupType = ViewBindings.findChildViewById(rootView, id);
      if (groupType == null) {
        break missingId;
      }

      id = R.id.group_units;
      LinearLayout groupUnits = ViewBindings.findChildViewById(rootView, id);
      if (groupUnits == null) {
        break missingId;
      }

      id = R.id.item_code;
      EditText itemCode = ViewBindings.findChildViewById(rootView, id);
      if (itemCode == null) {
        break missingId;
      }

      id = R.id.item_name;
      EditText itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product;
      RadioButton product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.service;
      RadioButton service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.swipeRefreshProgress;
      SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProgress == null) {
        break missingId;
      }

      id = R.id.taxable;
      CheckBox taxable = ViewBindings.findChildViewById(rootView, id);
      if (taxable == null) {
        break missingId;
      }

      id = R.id.taxable_container;
      LinearLayout taxableContainer = ViewBindings.findChildViewById(rootView, id);
      if (taxableContainer == null) {
        break missingId;
      }

      id = R.id.units;
      EditText units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout assumes the layout's top element type; any other root
      // fails here with ClassCastException, not with the missing-view message.
      return new ActivityInventoryBinding((RelativeLayout) rootView, buttonBack, buttonSave,
          description, groupType, groupUnits, itemCode, itemName, price, product, service,
          swipeRefreshProgress, taxable, taxableContainer, units);
    }
    // Reached only through a break. The resource name makes the message readable, for example one
    // ending in id/units when units is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
