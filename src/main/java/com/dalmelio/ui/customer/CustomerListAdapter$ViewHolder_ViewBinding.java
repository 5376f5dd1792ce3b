/*
 * Binds the views of one customer list row into a CustomerListAdapter.ViewHolder and later
 * releases them. The constructor looks up each view under source by id and stores it in the
 * matching holder field, and unbind sets those same fields back to null. A required lookup throws
 * when the layout lacks its id. An optional lookup leaves the field null instead, so the holder
 * must null-check those fields.
 */
package com.dalmelio.ui.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public class CustomerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; a null value marks this binding as already released.
   */
  private CustomerListAdapter.ViewHolder target;

  @UiThread
  public CustomerListAdapter$ViewHolder_ViewBinding(CustomerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required view: every row layout bound into the holder must contain this id, or the lookup
    // throws.
    target.contentRoot = Utils.findRequiredViewAsType(source, R.id.vertical_guide, "field 'contentRoot'", RelativeLayout.class);
    // Optional view: stays null when the inflated layout has no such id.
    target.dataContainer = Utils.findOptionalViewAsType(source, R.id.customer_list_item_data_container, "field 'dataContainer'", RelativeLayout.class);
    target.companyNameLabel = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameLabel'", TextView.class);
    target.callBtn = Utils.findRequiredViewAsType(source, R.id.call, "field 'callBtn'", ImageView.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chatBtn'", ImageView.class);
    target.emailBtn = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailBtn'", ImageView.class);
    target.location = Utils.findOptionalViewAsType(source, R.id.location, "field 'location'", ImageView.class);
    target.phoneContainer = Utils.findOptionalViewAsType(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
    target.customerPhone = Utils.findOptionalViewAsType(source, R.id.customer_phone, "field 'customerPhone'", TextView.class);
    target.customerAddress = Utils.findOptionalViewAsType(source, R.id.customer_address, "field 'customerAddress'", TextView.class);
    target.emailContainer = Utils.findOptionalViewAsType(source, R.id.email_container, "field 'emailContainer'", LinearLayout.class);
    target.customerEmail = Utils.findOptionalViewAsType(source, R.id.customer_email, "field 'customerEmail'", TextView.class);
    target.contactOptionsContainer = Utils.findOptionalViewAsType(source, R.id.contact_options_container, "field 'contactOptionsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding cannot be released twice.
    this.target = null;

    // Dropping the references lets the holder be rebound to a newly inflated layout without
    // keeping the old views.
    target.contentRoot = null;
    target.dataContainer = null;
    target.companyNameLabel = null;
    target.callBtn = null;
    target.chatBtn = null;
    target.emailBtn = null;
    target.location = null;
    target.phoneContainer = null;
    target.customerPhone = null;
    target.customerAddress = null;
    target.emailContainer = null;
    target.customerEmail = null;
    target.contactOptionsContainer = null;
  }
}
