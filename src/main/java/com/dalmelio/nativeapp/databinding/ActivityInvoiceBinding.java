/*
 * Binds the invoice detail screen, which mixes required views with three optional included
 * sections, each bound by its own nested holder. bind searches in a fixed order. An optional
 * section that is found is bound through its holder's bind, and one that is missing leaves a null
 * field. A missing required view ends the search with a NullPointerException that names it. The
 * root RelativeLayout also serves as topLevelContainer, so getRoot and that field return the same
 * object. inflate uses the same unattached-then-add pattern as the other holders.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.FloatingMenu;

public final class ActivityInvoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the inflated layout has no activity_invoice_desc view, so callers must check it
   * before use; the same holds for the other two nullable section fields.
   */
  @Nullable
  public final IncInvoiceDescBinding activityInvoiceDesc;

  @NonNull
  public final RelativeLayout activityInvoiceHeader;

  @Nullable
  public final IncInvoiceSignatureSectionBinding activityInvoiceSignatureSection;

  @NonNull
  public final ImageView back;

  @Nullable
  public final IncInvoiceBalanceBinding balance;

  @NonNull
  public final FloatingMenu invoiceMenu;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshProgress;

  /**
   * Same object as rootView; no separate lookup is made for it.
   */
  @NonNull
  public final RelativeLayout topLevelContainer;

  private ActivityInvoiceBinding(@NonNull RelativeLayout rootView,
      @Nullable IncInvoiceDescBinding activityInvoiceDesc,
      @NonNull RelativeLayout activityInvoiceHeader,
      @Nullable IncInvoiceSignatureSectionBinding activityInvoiceSignatureSection,
      @NonNull ImageView back, @Nullable IncInvoiceBalanceBinding balance,
      @NonNull FloatingMenu invoiceMenu, @NonNull ScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshProgress, @NonNull RelativeLayout topLevelContainer) {
    this.rootView = rootView;
    this.activityInvoiceDesc = activityInvoiceDesc;
    this.activityInvoiceHeader = activityInvoiceHeader;
    this.activityInvoiceSignatureSection = activityInvoiceSignatureSection;
    this.back = back;
    this.balance = balance;
    this.invoiceMenu = invoiceMenu;
    this.scrollView = scrollView;
    this.swipeRefreshProgress = swipeRefreshProgress;
    this.topLevelContainer = topLevelContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Declared as plain View because an optional section is handed to a nested bind, and the
      // header is cast only after its null check.
      View activityInvoiceDesc;
      View activityInvoiceHeader;
      id = R.id.activity_invoice_desc;
      activityInvoiceDesc = ViewBindings.findChildViewById(rootView, id);
      IncInvoiceDescBinding activityInvoiceDesc1;
      // An absent optional section does not leave the block: the holder field stays null and the
      // search moves on to the header.
      if (activityInvoiceDesc == null) {
        activityInvoiceDesc1 = null;
      } else {
        // The section's own children are then reached through the nested holder, not through
        // fields of this class.
        activityInvoiceDesc1 = IncInvoiceDescBinding.bind(activityInvoiceDesc);
      }

      id = R.id.activity_invoice_header;
      activityInvoiceHeader = ViewBindings.findChildViewById(rootView, id);
      // The header is required. Unlike the description, its absence jumps to the exception with id
      // set to R.id.activity_invoice_header.
      if (activityInvoiceHeader == null) {
        break missingId;
      }
      // A view with this ID that is not a RelativeLayout would throw ClassCastException here.
      RelativeLayout activityInvoiceHeader1 = (RelativeLayout) activityInvoiceHeader;

      View activityInvoiceSignatureSection;
      id = R.id.activity_invoice_signature_section;
      activityInvoiceSignatureSection = ViewBindings.findChildViewById(rootView, id);
      IncInvoiceSignatureSectionBinding activityInvoiceSignatureSection1;
      if (activityInvoiceSignatureSection == null) {
        activityInvoiceSignatureSection1 = null;
      } else {
        activityInvoiceSignatureSection1 = IncInvoiceSignatureSectionBinding.bind(activityInvoiceSignatureSection);
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      View balance;
      id = R.id.balance;
      balance = ViewBindings.findChildViewById(rootView, id);
      IncInvoiceBalanceBinding balance1;
      // This is the third optional section; like the other two, a miss stores null instead of
      // failing.
      if (balance == null) {
        balance1 = null;
      } else {
        balance1 = IncInvoiceBalanceBinding.bind(balance);
      }

      id = R.id.invoice_menu;
      FloatingMenu invoiceMenu = ViewBindings.findChildViewById(rootView, id);
      if (invoiceMenu == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshProgress;
      SwipeRefreshLayout swipeRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProgress == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for among its children.
      RelativeLayout topLevelContainer = (RelativeLayout) rootView;

      return new ActivityInvoiceBinding((RelativeLayout) rootView, activityInvoiceDesc1,
          activityInvoiceHeader1, activityInvoiceSignatureSection1, back, balance1, invoiceMenu,
          scrollView, swipeRefreshProgress, topLevelContainer);
    }
    // Reached only through a required view's break; the optional sections never lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
