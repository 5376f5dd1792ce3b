/*
 * Binds the expanded customer row: a RelativeLayout root carrying the same icons, chevron, company
 * name and vertical guide as the collapsed row, plus a company-name container and phone, email and
 * address text views with their containers. inflate builds the tree and passes it to bind, which
 * looks up all 14 children in a fixed order with none optional. bind either returns a binding
 * whose fields are all non-null or throws for the first missing view, so no partly filled binding
 * escapes.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class CustomerListItemExpandedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView call;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final FrameLayout companyNameContainer;

  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final TextView customerEmail;

  @NonNull
  public final TextView customerPhone;

  @NonNull
  public final ImageView email;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final ImageView location;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final RelativeLayout verticalGuide;

  /**
   * Private and called only from bind; the 14 view parameters must follow the order of the call
   * there, and several share a type, so a swap would still compile.
   */
  private CustomerListItemExpandedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView call,
      @NonNull ImageView chat, @NonNull ImageView chevron, @NonNull TextView companyName,
      @NonNull FrameLayout companyNameContainer, @NonNull TextView customerAddress,
      @NonNull TextView customerEmail, @NonNull TextView customerPhone, @NonNull ImageView email,
      @NonNull LinearLayout emailContainer, @NonNull ImageView location,
      @NonNull LinearLayout locationContainer, @NonNull LinearLayout phoneContainer,
      @NonNull RelativeLayout verticalGuide) {
    this.rootView = rootView;
    this.call = call;
    this.chat = chat;
    this.chevron = chevron;
    this.companyName = companyName;
    this.companyNameContainer = companyNameContainer;
    this.customerAddress = customerAddress;
    this.customerEmail = customerEmail;
    this.customerPhone = customerPhone;
    this.email = email;
    this.emailContainer = emailContainer;
    this.location = location;
    this.locationContainer = locationContainer;
    this.phoneContainer = phoneContainer;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerListItemExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root's layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerListItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this row's root, not the parent; the parent
    // lends layout parameters only.
    View root = inflater.inflate(R.layout.customer_list_item_expanded, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a layout missing a child throws after the root has already
    // joined the parent.
    return bind(root);
  }

  @NonNull
  public static CustomerListItemExpandedBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the throw below, with id naming
    // the failed view; for example, if only phone_container is missing, all checks before it pass
    // and the message names phone_container.
    missingId: {
      id = R.id.call;
      // findChildViewById searches the root's descendants but not the root itself, and the
      // assignment casts, so an id on a view of another class throws ClassCastException rather
      // than breaking.
      ImageView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_name_container;
      FrameLayout companyNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyNameContainer == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_email;
      TextView customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      TextView customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.email;
      ImageView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.vertical_guide;
      RelativeLayout verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast throws ClassCastException
      // unless it is a RelativeLayout.
      return new CustomerListItemExpandedBinding((RelativeLayout) rootView, call, chat, chevron,
          companyName, companyNameContainer, customerAddress, customerEmail, customerPhone, email,
          emailContainer, location, locationContainer, phoneContainer, verticalGuide);
    }
    // getResourceName converts the numeric id to its full resource name, and itself throws
    // Resources.NotFoundException for an id the root's resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
