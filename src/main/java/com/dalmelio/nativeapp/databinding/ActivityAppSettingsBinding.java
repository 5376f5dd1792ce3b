/*
 * Binds the app settings layout, a RelativeLayout holding seven LinearLayout rows, to public
 * fields so callers reach each row without searching the tree. inflate() builds the tree from
 * R.layout.activity_app_settings and hands it to bind(), which resolves every row in a fixed
 * order. It either returns a binding with all seven rows or throws, so no partly filled binding is
 * ever returned.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityAppSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout importContacts;

  @NonNull
  public final LinearLayout paymentTerms;

  @NonNull
  public final LinearLayout productsAndServices;

  @NonNull
  public final LinearLayout selectOtherPrinter;

  @NonNull
  public final LinearLayout selectZebraBluetooth;

  @NonNull
  public final LinearLayout selectZebraWireless;

  @NonNull
  public final LinearLayout taxRates;

  private ActivityAppSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout importContacts, @NonNull LinearLayout paymentTerms,
      @NonNull LinearLayout productsAndServices, @NonNull LinearLayout selectOtherPrinter,
      @NonNull LinearLayout selectZebraBluetooth, @NonNull LinearLayout selectZebraWireless,
      @NonNull LinearLayout taxRates) {
    this.rootView = rootView;
    this.importContacts = importContacts;
    this.paymentTerms = paymentTerms;
    this.productsAndServices = productsAndServices;
    this.selectOtherPrinter = selectOtherPrinter;
    this.selectZebraBluetooth = selectZebraBluetooth;
    this.selectZebraWireless = selectZebraWireless;
    this.taxRates = taxRates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below rather than the inflater; attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being tried, so after a break it names the view that
    // was missing.
    int id;
    // The labeled block lets each failed lookup jump to one shared error path; reaching the return
    // inside it means all seven rows were found.
    missingId: {
      // Lookups run in this fixed order and only the first missing one is reported: if both
      // payment_terms and tax_rates are absent, the message names payment_terms alone.
      id = R.id.import_contacts;
      LinearLayout importContacts = ViewBindings.findChildViewById(rootView, id);
      if (importContacts == null) {
        break missingId;
      }

      id = R.id.payment_terms;
      LinearLayout paymentTerms = ViewBindings.findChildViewById(rootView, id);
      if (paymentTerms == null) {
        break missingId;
      }

      id = R.id.products_and_services;
      LinearLayout productsAndServices = ViewBindings.findChildViewById(rootView, id);
      if (productsAndServices == null) {
        break missingId;
      }

      id = R.id.select_other_printer;
      LinearLayout selectOtherPrinter = ViewBindings.findChildViewById(rootView, id);
      if (selectOtherPrinter == null) {
        break missingId;
      }

      id = R.id.select_zebra_bluetooth;
      LinearLayout selectZebraBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (selectZebraBluetooth == null) {
        break missingId;
      }

      id = R.id.select_zebra_wireless;
      LinearLayout selectZebraWireless = ViewBindings.findChildViewById(rootView, id);
      if (selectZebraWireless == null) {
        break missingId;
      }

      id = R.id.tax_rates;
      LinearLayout taxRates = ViewBindings.findChildViewById(rootView, id);
      if (taxRates == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAppSettingsBinding((RelativeLayout) rootView, importContacts, paymentTerms,
          productsAndServices, selectOtherPrinter, selectZebraBluetooth, selectZebraWireless,
          taxRates);
    }
    // getResourceName turns the int id into a name such as package:id/payment_terms, producing
    // "Missing required view with ID: package:id/payment_terms".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
