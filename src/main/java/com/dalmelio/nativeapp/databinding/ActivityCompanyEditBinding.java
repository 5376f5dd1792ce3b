/*
 * Gives typed access to the company-edit form's views: nine EditTexts and two Buttons under a
 * RelativeLayout root. A caller gets an instance from inflate, which creates the layout and hands
 * its root to bind, or from bind directly on an existing tree. bind resolves the eleven views one
 * at a time and builds the object only once all are found, so every public field of a returned
 * binding is non-null.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityCompanyEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText address1;

  @NonNull
  public final EditText address2;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText officePhone;

  @NonNull
  public final EditText postalCode;

  @NonNull
  public final EditText state;

  /**
   * Private so that instances come only from bind, after every argument has been found.
   */
  private ActivityCompanyEditBinding(@NonNull RelativeLayout rootView, @NonNull EditText address1,
      @NonNull EditText address2, @NonNull Button buttonBack, @NonNull Button buttonSave,
      @NonNull EditText city, @NonNull EditText companyName, @NonNull EditText firstName,
      @NonNull EditText lastName, @NonNull EditText officePhone, @NonNull EditText postalCode,
      @NonNull EditText state) {
    this.rootView = rootView;
    this.address1 = address1;
    this.address2 = address2;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.city = city;
    this.companyName = companyName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.officePhone = officePhone;
    this.postalCode = postalCode;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container turns the root's layout attributes into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_company_edit, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Views are checked in the order below, so when several are missing only the first in this
    // order is reported, address_1 before state.
    missingId: {
      id = R.id.address_1;
      EditText address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = R.id.address_2;
      EditText address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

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

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.company_name;
      EditText companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.office_phone;
      EditText officePhone = ViewBindings.findChildViewById(rootView, id);
      if (officePhone == null) {
        break missingId;
      }

      id = R.id.postal_code;
      EditText postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a RelativeLayout; a tree with another root type
      // fails here with ClassCastException even when all eleven views exist.
      return new ActivityCompanyEditBinding((RelativeLayout) rootView, address1, address2,
          buttonBack, buttonSave, city, companyName, firstName, lastName, officePhone, postalCode,
          state);
    }
    // Example: with address_1 through city found but company_name absent, the break leaves id at
    // R.id.company_name, and the message ends with that view's full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
