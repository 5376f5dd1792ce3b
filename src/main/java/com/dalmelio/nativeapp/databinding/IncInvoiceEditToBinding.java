/*
 * Binds the inc_invoice_edit_to layout, whose root must be a LinearLayout, to eighteen typed child
 * views: fourteen TextViews, three ImageViews and a nested LinearLayout. The inflate overloads
 * inflate the layout and hand its root to bind, which resolves each child by id in a fixed order.
 * bind stops at the first missing child with a NullPointerException naming it, so a binding exists
 * only when every child was found.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncInvoiceEditToBinding implements ViewBinding {
  /**
   * getRoot returns this; it is the view handed to bind, after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingPhoneMobile;

  @NonNull
  public final TextView billingPhoneOffice;

  @NonNull
  public final ImageView buttonClearJob;

  @NonNull
  public final ImageView buttonPickCustomer;

  @NonNull
  public final ImageView buttonPickJob;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView contactEmail;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final TextView customerHeader;

  @NonNull
  public final TextView jobAddress;

  @NonNull
  public final TextView jobContactEmail;

  @NonNull
  public final TextView jobContactName;

  @NonNull
  public final TextView jobHeader;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView jobPhoneMobile;

  @NonNull
  public final TextView jobPhoneOffice;

  /**
   * Looked up by id like every other field; being a container does not exempt it from the
   * required-view check.
   */
  @NonNull
  public final LinearLayout jobSection;

  /**
   * Private, so every instance comes from bind with all nineteen references already known to be
   * non-null.
   */
  private IncInvoiceEditToBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingPhoneMobile, @NonNull TextView billingPhoneOffice,
      @NonNull ImageView buttonClearJob, @NonNull ImageView buttonPickCustomer,
      @NonNull ImageView buttonPickJob, @NonNull TextView companyName,
      @NonNull TextView contactEmail, @NonNull TextView contactName,
      @NonNull TextView customerAddress, @NonNull TextView customerHeader,
      @NonNull TextView jobAddress, @NonNull TextView jobContactEmail,
      @NonNull TextView jobContactName, @NonNull TextView jobHeader,
      @NonNull TextView jobName, @NonNull TextView jobPhoneMobile,
      @NonNull TextView jobPhoneOffice, @NonNull LinearLayout jobSection) {
    this.rootView = rootView;
    this.billingPhoneMobile = billingPhoneMobile;
    this.billingPhoneOffice = billingPhoneOffice;
    this.buttonClearJob = buttonClearJob;
    this.buttonPickCustomer = buttonPickCustomer;
    this.buttonPickJob = buttonPickJob;
    this.companyName = companyName;
    this.contactEmail = contactEmail;
    this.contactName = contactName;
    this.customerAddress = customerAddress;
    this.customerHeader = customerHeader;
    this.jobAddress = jobAddress;
    this.jobContactEmail = jobContactEmail;
    this.jobContactName = jobContactName;
    this.jobHeader = jobHeader;
    this.jobName = jobName;
    this.jobPhoneMobile = jobPhoneMobile;
    this.jobPhoneOffice = jobPhoneOffice;
    this.jobSection = jobSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncInvoiceEditToBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached until the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncInvoiceEditToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true the inflater would return
    // parent instead of the layout root that bind must cast; parent here only supplies layout
    // params.
    View root = inflater.inflate(R.layout.inc_invoice_edit_to, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the root is still attached to parent when
    // the exception propagates.
    return bind(root);
  }

  @NonNull
  public static IncInvoiceEditToBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below and share one id variable, so a break leaves id at the first
    // missing view: if job_header is absent, the thirteen lookups before it succeed and the
    // message names job_header.
    missingId: {
      id = R.id.billing_phone_mobile;
      TextView billingPhoneMobile = ViewBindings.findChildViewById(rootView, id);
      if (billingPhoneMobile == null) {
        break missingId;
      }

      id = R.id.billing_phone_office;
      TextView billingPhoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (billingPhoneOffice == null) {
        break missingId;
      }

      id = R.id.button_clear_job;
      // A view with this id that is not an ImageView throws ClassCastException at this assignment
      // instead of producing the missing-view message.
      ImageView buttonClearJob = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearJob == null) {
        break missingId;
      }

      id = R.id.button_pick_customer;
      ImageView buttonPickCustomer = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickCustomer == null) {
        break missingId;
      }

      id = R.id.button_pick_job;
      ImageView buttonPickJob = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickJob == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.contact_email;
      TextView contactEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_header;
      TextView customerHeader = ViewBindings.findChildViewById(rootView, id);
      if (customerHeader == null) {
        break missingId;
      }

      id = R.id.job_address;
      TextView jobAddress = ViewBindings.findChildViewById(rootView, id);
      if (jobAddress == null) {
        break missingId;
      }

      id = R.id.job_contact_email;
      TextView jobContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (jobContactEmail == null) {
        break missingId;
      }

      id = R.id.job_contact_name;
      TextView jobContactName = ViewBindings.findChildViewById(rootView, id);
      if (jobContactName == null) {
        break missingId;
      }

      id = R.id.job_header;
      TextView jobHeader = ViewBindings.findChildViewById(rootView, id);
      if (jobHeader == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.job_phone_mobile;
      TextView jobPhoneMobile = ViewBindings.findChildViewById(rootView, id);
      if (jobPhoneMobile == null) {
        break missingId;
      }

      id = R.id.job_phone_office;
      TextView jobPhoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (jobPhoneOffice == null) {
        break missingId;
      }

      id = R.id.job_section;
      // Last lookup; reaching the constructor below needs all eighteen children to be non-null.
      LinearLayout jobSection = ViewBindings.findChildViewById(rootView, id);
      if (jobSection == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new IncInvoiceEditToBinding((LinearLayout) rootView, billingPhoneMobile,
          billingPhoneOffice, buttonClearJob, buttonPickCustomer, buttonPickJob, companyName,
          contactEmail, contactName, customerAddress, customerHeader, jobAddress, jobContactEmail,
          jobContactName, jobHeader, jobName, jobPhoneMobile, jobPhoneOffice, jobSection);
    }
    // Produces the package:type/entry name, such as "com.dalmelio.nativeapp:id/job_header", for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
