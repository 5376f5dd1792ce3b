/*
 * Binds the activity_recurring_invoice_list layout under a RelativeLayout root. It holds a
 * ListView, a SwipeRefreshLayout, a menu LinearLayout, the tvAll, tvPaused and tvRunning text
 * views, and the ri_list_empty_view ConstraintLayout with a title, a message and a create-invoice
 * button whose ids share that prefix. Both inflate overloads pass the inflated root to bind. bind
 * resolves the ten child ids in order and builds the binding, or throws a NullPointerException
 * naming the first id it does not find.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityRecurringInvoiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind requires both itemList and the ri_list_empty_view views to exist. It sets no visibility
   * on either, so any switching between them is up to the caller.
   */
  @NonNull
  public final ListView itemList;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ConstraintLayout riListEmptyView;

  @NonNull
  public final Button riListEmptyViewCreateInvoice;

  @NonNull
  public final TextView riListEmptyViewMessage;

  @NonNull
  public final TextView riListEmptyViewTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * tvAll, tvPaused and tvRunning are plain TextViews. bind attaches no listeners, so any click
   * handling must be added by the caller after binding.
   */
  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvPaused;

  @NonNull
  public final TextView tvRunning;

  /**
   * Private, so instances come only from bind. The adjacent TextView parameters (message and
   * title, then tvAll, tvPaused and tvRunning) would accept a swapped argument without a compile
   * error, so the order must match bind's call.
   */
  private ActivityRecurringInvoiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView itemList, @NonNull LinearLayout menu,
      @NonNull ConstraintLayout riListEmptyView, @NonNull Button riListEmptyViewCreateInvoice,
      @NonNull TextView riListEmptyViewMessage, @NonNull TextView riListEmptyViewTitle,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvAll, @NonNull TextView tvPaused,
      @NonNull TextView tvRunning) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.menu = menu;
    this.riListEmptyView = riListEmptyView;
    this.riListEmptyViewCreateInvoice = riListEmptyViewCreateInvoice;
    this.riListEmptyViewMessage = riListEmptyViewMessage;
    this.riListEmptyViewTitle = riListEmptyViewTitle;
    this.swipeRefresh = swipeRefresh;
    this.tvAll = tvAll;
    this.tvPaused = tvPaused;
    this.tvRunning = tvRunning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the root that bind received, not a new view.
    return rootView;
  }

  @NonNull
  public static ActivityRecurringInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecurringInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned. When parent is non-null, it only
    // supplies the layout params.
    View root = inflater.inflate(R.layout.activity_recurring_invoice_list, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecurringInvoiceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in order: item_list, menu, the four ri_list_empty_view ids, swipe_refresh,
    // tvAll, tvPaused, tvRunning. For example, if swipe_refresh and tvRunning are both absent, id
    // stops at R.id.swipe_refresh, tvAll onward is never searched, and only swipe_refresh is
    // reported.
    missingId: {
      id = R.id.item_list;
      ListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.ri_list_empty_view;
      ConstraintLayout riListEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (riListEmptyView == null) {
        break missingId;
      }

      id = R.id.ri_list_empty_view_create_invoice;
      Button riListEmptyViewCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (riListEmptyViewCreateInvoice == null) {
        break missingId;
      }

      id = R.id.ri_list_empty_view_message;
      TextView riListEmptyViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (riListEmptyViewMessage == null) {
        break missingId;
      }

      id = R.id.ri_list_empty_view_title;
      TextView riListEmptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (riListEmptyViewTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvPaused;
      TextView tvPaused = ViewBindings.findChildViewById(rootView, id);
      if (tvPaused == null) {
        break missingId;
      }

      id = R.id.tvRunning;
      TextView tvRunning = ViewBindings.findChildViewById(rootView, id);
      if (tvRunning == null) {
        break missingId;
      }

      // All ten children were found. The root cast happens only now, after the child checks.
      return new ActivityRecurringInvoiceListBinding((RelativeLayout) rootView, itemList, menu,
          riListEmptyView, riListEmptyViewCreateInvoice, riListEmptyViewMessage, riListEmptyViewTitle,
          swipeRefresh, tvAll, tvPaused, tvRunning);
    }
    // The resource name, e.g. com.dalmelio.nativeapp:id/tvPaused, tells which layout entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id appears in the message, so restoring it may expose the next
    // missing view on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
