/*
 * Binds a collapsed customer row: a RelativeLayout root with call, chat, email and location icons,
 * a chevron, a company name, an options container, a vertical guide and one optional data
 * container. inflate creates the tree and hands it to bind, which requires eight views and accepts
 * the ninth as missing. Whatever bind returns therefore has every field non-null except
 * customerListItemDataContainer.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class CustomerListItemBinding implements ViewBinding {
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
  public final LinearLayout contactOptionsContainer;

  /**
   * Null whenever the inflated layout has no view with this id, so callers must check it before
   * use; it is the only field here that may be null.
   */
  @Nullable
  public final RelativeLayout customerListItemDataContainer;

  @NonNull
  public final ImageView email;

  @NonNull
  public final ImageView location;

  @NonNull
  public final RelativeLayout verticalGuide;

  /**
   * customerListItemDataContainer is the only parameter that may be null; the rest come from
   * successful lookups.
   */
  private CustomerListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView call,
      @NonNull ImageView chat, @NonNull ImageView chevron, @NonNull TextView companyName,
      @NonNull LinearLayout contactOptionsContainer,
      @Nullable RelativeLayout customerListItemDataContainer, @NonNull ImageView email,
      @NonNull ImageView location, @NonNull RelativeLayout verticalGuide) {
    this.rootView = rootView;
    this.call = call;
    this.chat = chat;
    this.chevron = chevron;
    this.companyName = companyName;
    this.contactOptionsContainer = contactOptionsContainer;
    this.customerListItemDataContainer = customerListItemDataContainer;
    this.email = email;
    this.location = location;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root is returned; the parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.customer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the last required lookup, so a break reports exactly that view.
    int id;
    missingId: {
      id = R.id.call;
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

      // company_name is a TextView here, while the contact form binds the same id as an EditText;
      // each binding casts to its own class.
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.contact_options_container;
      LinearLayout contactOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactOptionsContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      RelativeLayout customerListItemDataContainer = ViewBindings.findChildViewById(rootView,
          R.id.customer_list_item_data_container);

      // id is not updated for the optional lookup above and need not be, since that lookup never
      // breaks; this assignment resets it before the next required check.
      id = R.id.email;
      ImageView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.vertical_guide;
      RelativeLayout verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind got a view that is not a RelativeLayout.
      return new CustomerListItemBinding((RelativeLayout) rootView, call, chat, chevron,
          companyName, contactOptionsContainer, customerListItemDataContainer, email, location,
          verticalGuide);
    }
    // Reached only after a break; the optional container never leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
