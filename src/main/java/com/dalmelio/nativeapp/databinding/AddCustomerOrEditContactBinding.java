/*
 * Gives typed access to the 22 views of the customer or contact form, whose root is a
 * RelativeLayout: a billing-address LinearLayout, five billing and five shipping fields, four
 * buttons, name, phone, email and company fields plus a company label. inflate builds the tree
 * from the layout and passes it to bind; bind can also be called on a view inflated elsewhere.
 * bind looks each view up in a fixed order and either returns a binding with every field set or
 * throws, so no instance ever holds a null view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class AddCustomerOrEditContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout billingAddress;

  @NonNull
  public final EditText billingAddress1;

  @NonNull
  public final EditText billingAddress2;

  @NonNull
  public final EditText billingCity;

  @NonNull
  public final EditText billingPostal;

  @NonNull
  public final EditText billingState;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonCopyBilling;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText cellPhone;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText officePhone;

  @NonNull
  public final EditText shippingAddress1;

  @NonNull
  public final EditText shippingAddress2;

  @NonNull
  public final EditText shippingCity;

  @NonNull
  public final EditText shippingPostal;

  @NonNull
  public final EditText shippingState;

  /**
   * Private, so bind is the only way in; the argument order must match the call in bind, since
   * most parameters share the type EditText and a swap would still compile.
   */
  private AddCustomerOrEditContactBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout billingAddress, @NonNull EditText billingAddress1,
      @NonNull EditText billingAddress2, @NonNull EditText billingCity,
      @NonNull EditText billingPostal, @NonNull EditText billingState, @NonNull Button buttonBack,
      @NonNull Button buttonCopyBilling, @NonNull Button buttonDelete, @NonNull Button buttonSave,
      @NonNull EditText cellPhone, @NonNull TextView companyLabel, @NonNull EditText companyName,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull EditText officePhone, @NonNull EditText shippingAddress1,
      @NonNull EditText shippingAddress2, @NonNull EditText shippingCity,
      @NonNull EditText shippingPostal, @NonNull EditText shippingState) {
    this.rootView = rootView;
    this.billingAddress = billingAddress;
    this.billingAddress1 = billingAddress1;
    this.billingAddress2 = billingAddress2;
    this.billingCity = billingCity;
    this.billingPostal = billingPostal;
    this.billingState = billingState;
    this.buttonBack = buttonBack;
    this.buttonCopyBilling = buttonCopyBilling;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.cellPhone = cellPhone;
    this.companyLabel = companyLabel;
    this.companyName = companyName;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.officePhone = officePhone;
    this.shippingAddress1 = shippingAddress1;
    this.shippingAddress2 = shippingAddress2;
    this.shippingCity = shippingCity;
    this.shippingPostal = shippingPostal;
    this.shippingState = shippingState;
  }

  /**
   * Returns the RelativeLayout passed to bind, typed narrower than the View the interface
   * requires.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCustomerOrEditContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the root's layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCustomerOrEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the form's own root rather than
    // the parent; the parent still lends its layout parameters.
    View root = inflater.inflate(R.layout.add_customer_or_edit_contact, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root was
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static AddCustomerOrEditContactBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup; after a break it is the one that failed.
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the throw;
    // finishing it returns. Lookups run in the listed order and stop at the first missing view, so
    // with both button_save and email missing only button_save is reported.
    missingId: {
      id = R.id.billing_address;
      // findChildViewById searches below the root, not the root itself, and the assignment casts
      // its result, so a view with this id but another class throws ClassCastException instead of
      // breaking out.
      LinearLayout billingAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress == null) {
        break missingId;
      }

      id = R.id.billing_address_1;
      EditText billingAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress1 == null) {
        break missingId;
      }

      id = R.id.billing_address_2;
      EditText billingAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress2 == null) {
        break missingId;
      }

      id = R.id.billing_city;
      EditText billingCity = ViewBindings.findChildViewById(rootView, id);
      if (billingCity == null) {
        break missingId;
      }

      id = R.id.billing_postal;
      EditText billingPostal = ViewBindings.findChildViewById(rootView, id);
      if (billingPostal == null) {
        break missingId;
      }

      id = R.id.billing_state;
      EditText billingState = ViewBindings.findChildViewById(rootView, id);
      if (billingState == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_copy_billing;
      Button buttonCopyBilling = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyBilling == null) {
        break missingId;
      }

      id = R.id.button_delete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cell_phone;
      EditText cellPhone = ViewBindings.findChildViewById(rootView, id);
      if (cellPhone == null) {
        break missingId;
      }

      id = R.id.company_label;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      // company_name is also looked up by other bindings as a TextView; here the assignment needs
      // an EditText.
      id = R.id.company_name;
      EditText companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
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

      id = R.id.shipping_address_1;
      EditText shippingAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress1 == null) {
        break missingId;
      }

      id = R.id.shipping_address_2;
      EditText shippingAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress2 == null) {
        break missingId;
      }

      id = R.id.shipping_city;
      EditText shippingCity = ViewBindings.findChildViewById(rootView, id);
      if (shippingCity == null) {
        break missingId;
      }

      id = R.id.shipping_postal;
      EditText shippingPostal = ViewBindings.findChildViewById(rootView, id);
      if (shippingPostal == null) {
        break missingId;
      }

      id = R.id.shipping_state;
      EditText shippingState = ViewBindings.findChildViewById(rootView, id);
      if (shippingState == null) {
        break missingId;
      }

      // Only the root is cast here; it throws ClassCastException if bind was given a view that is
      // not a RelativeLayout.
      return new AddCustomerOrEditContactBinding((RelativeLayout) rootView, billingAddress,
          billingAddress1, billingAddress2, billingCity, billingPostal, billingState, buttonBack,
          buttonCopyBilling, buttonDelete, buttonSave, cellPhone, companyLabel, companyName, email,
          firstName, lastName, officePhone, shippingAddress1, shippingAddress2, shippingCity,
          shippingPostal, shippingState);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException itself if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException even though nothing was dereferenced; the message
    // names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
