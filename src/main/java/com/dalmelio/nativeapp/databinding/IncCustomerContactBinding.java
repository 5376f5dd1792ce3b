/*
 * Binds the inc_customer_contact views, which are inflated directly into a caller's parent. They
 * are an image, the contact name, a second name view, and email, phone and mobile-phone text
 * views, each paired with a LinearLayout container. inflate adds the views to the parent and binds
 * the parent, so getRoot returns that parent. bind requires all nine children, checks them in
 * declaration order and stops at the first absent one.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCustomerContactBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView primaryContactEmail;

  /**
   * The email, phone and mobile-phone text views each have a separate container field, so a row
   * and its text are reachable as two different views.
   */
  @NonNull
  public final LinearLayout primaryContactEmailContainer;

  @NonNull
  public final TextView primaryContactName;

  @NonNull
  public final TextView primaryContactNameMobile;

  @NonNull
  public final TextView primaryContactPhone;

  @NonNull
  public final LinearLayout primaryContactPhoneContainer;

  @NonNull
  public final TextView primaryContactPhoneMobile;

  @NonNull
  public final LinearLayout primaryContactPhoneMobileContainer;

  private IncCustomerContactBinding(@NonNull View rootView, @NonNull ImageView imageView2,
      @NonNull TextView primaryContactEmail,
      @NonNull LinearLayout primaryContactEmailContainer, @NonNull TextView primaryContactName,
      @NonNull TextView primaryContactNameMobile, @NonNull TextView primaryContactPhone,
      @NonNull LinearLayout primaryContactPhoneContainer,
      @NonNull TextView primaryContactPhoneMobile,
      @NonNull LinearLayout primaryContactPhoneMobileContainer) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.primaryContactEmail = primaryContactEmail;
    this.primaryContactEmailContainer = primaryContactEmailContainer;
    this.primaryContactName = primaryContactName;
    this.primaryContactNameMobile = primaryContactNameMobile;
    this.primaryContactPhone = primaryContactPhone;
    this.primaryContactPhoneContainer = primaryContactPhoneContainer;
    this.primaryContactPhoneMobile = primaryContactPhoneMobile;
    this.primaryContactPhoneMobileContainer = primaryContactPhoneMobileContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerContactBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly because the annotation is not enforced, and bind below
    // must receive the view that the children were added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // No attach flag is passed, so with a non-null parent the inflater adds the views to parent;
    // binding parent afterwards finds them among its children.
    inflater.inflate(R.layout.inc_customer_contact, parent);
    return bind(parent);
  }

  @NonNull
  public static IncCustomerContactBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The order of checks decides which id a failure reports. If imageView2 and the email view
    // exist but the email container does not, the break leaves id at
    // primary_contact_email_container, and that name is reported even if later children are
    // missing too.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.primary_contact_email;
      TextView primaryContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactEmail == null) {
        break missingId;
      }

      id = R.id.primary_contact_email_container;
      LinearLayout primaryContactEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactEmailContainer == null) {
        break missingId;
      }

      id = R.id.primary_contact_name;
      TextView primaryContactName = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactName == null) {
        break missingId;
      }

      id = R.id.primary_contact_name_mobile;
      TextView primaryContactNameMobile = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactNameMobile == null) {
        break missingId;
      }

      id = R.id.primary_contact_phone;
      TextView primaryContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactPhone == null) {
        break missingId;
      }

      id = R.id.primary_contact_phone_container;
      LinearLayout primaryContactPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactPhoneContainer == null) {
        break missingId;
      }

      id = R.id.primary_contact_phone_mobile;
      TextView primaryContactPhoneMobile = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactPhoneMobile == null) {
        break missingId;
      }

      id = R.id.primary_contact_phone_mobile_container;
      LinearLayout primaryContactPhoneMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContactPhoneMobileContainer == null) {
        break missingId;
      }

      // The root passed here is the parent given to inflate or the view given to bind, kept as a
      // plain View since no cast is needed.
      return new IncCustomerContactBinding(rootView, imageView2, primaryContactEmail,
          primaryContactEmailContainer, primaryContactName, primaryContactNameMobile,
          primaryContactPhone, primaryContactPhoneContainer, primaryContactPhoneMobile,
          primaryContactPhoneMobileContainer);
    }
    // getResources and getResourceName turn the int id back into its resource name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
