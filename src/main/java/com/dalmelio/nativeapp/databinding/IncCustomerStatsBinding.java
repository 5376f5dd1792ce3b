/*
 * Binds the customer-stats layout, a TableLayout root with eight text views holding a count and a
 * balance for each of four aging buckets: current, 1 to 30, 31 to 60, and 61 plus days late.
 * inflate produces the view tree and hands its root to bind. bind looks up all eight text views by
 * id and, only if each is found, builds the instance with the root reused as customerAging. A
 * missing child ends binding with a NullPointerException that names it.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncCustomerStatsBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Each aging bucket has a Balance and a Count field. The order in bind must stay aligned with
   * the constructor's parameter order: all eight are TextView, so a swapped argument would still
   * compile and would silently bind the wrong view.
   */
  @NonNull
  public final TextView aging1To30DaysLateBalance;

  @NonNull
  public final TextView aging1To30DaysLateCount;

  @NonNull
  public final TextView aging31To60DaysLateBalance;

  @NonNull
  public final TextView aging31To60DaysLateCount;

  @NonNull
  public final TextView aging61PlusDaysLateBalance;

  @NonNull
  public final TextView aging61PlusDaysLateCount;

  @NonNull
  public final TextView agingCurrentInvoiceBalance;

  @NonNull
  public final TextView agingCurrentInvoiceCount;

  /**
   * Same object as rootView; bind passes the root, cast to TableLayout, for both.
   */
  @NonNull
  public final TableLayout customerAging;

  private IncCustomerStatsBinding(@NonNull TableLayout rootView,
      @NonNull TextView aging1To30DaysLateBalance, @NonNull TextView aging1To30DaysLateCount,
      @NonNull TextView aging31To60DaysLateBalance, @NonNull TextView aging31To60DaysLateCount,
      @NonNull TextView aging61PlusDaysLateBalance, @NonNull TextView aging61PlusDaysLateCount,
      @NonNull TextView agingCurrentInvoiceBalance, @NonNull TextView agingCurrentInvoiceCount,
      @NonNull TableLayout customerAging) {
    this.rootView = rootView;
    this.aging1To30DaysLateBalance = aging1To30DaysLateBalance;
    this.aging1To30DaysLateCount = aging1To30DaysLateCount;
    this.aging31To60DaysLateBalance = aging31To60DaysLateBalance;
    this.aging31To60DaysLateCount = aging31To60DaysLateCount;
    this.aging61PlusDaysLateBalance = aging61PlusDaysLateBalance;
    this.aging61PlusDaysLateCount = aging61PlusDaysLateCount;
    this.agingCurrentInvoiceBalance = agingCurrentInvoiceBalance;
    this.agingCurrentInvoiceCount = agingCurrentInvoiceCount;
    this.customerAging = customerAging;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCustomerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root to parent only when attachToParent is
   * true. A true flag with a null parent throws NullPointerException at addView. The one-argument
   * overload uses null and false.
   */
  @NonNull
  public static IncCustomerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_customer_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncCustomerStatsBinding bind(@NonNull View rootView) {
    // Updated before each of the eight lookups. For example, if the first four are present but
    // aging_61_plus_days_late_balance is missing, the break leaves id at that value and the last
    // three ids are never searched.
    int id;
    missingId: {
      id = R.id.aging_1_to_30_days_late_balance;
      TextView aging1To30DaysLateBalance = ViewBindings.findChildViewById(rootView, id);
      if (aging1To30DaysLateBalance == null) {
        break missingId;
      }

      id = R.id.aging_1_to_30_days_late_count;
      TextView aging1To30DaysLateCount = ViewBindings.findChildViewById(rootView, id);
      if (aging1To30DaysLateCount == null) {
        break missingId;
      }

      id = R.id.aging_31_to_60_days_late_balance;
      TextView aging31To60DaysLateBalance = ViewBindings.findChildViewById(rootView, id);
      if (aging31To60DaysLateBalance == null) {
        break missingId;
      }

      id = R.id.aging_31_to_60_days_late_count;
      TextView aging31To60DaysLateCount = ViewBindings.findChildViewById(rootView, id);
      if (aging31To60DaysLateCount == null) {
        break missingId;
      }

      id = R.id.aging_61_plus_days_late_balance;
      TextView aging61PlusDaysLateBalance = ViewBindings.findChildViewById(rootView, id);
      if (aging61PlusDaysLateBalance == null) {
        break missingId;
      }

      id = R.id.aging_61_plus_days_late_count;
      TextView aging61PlusDaysLateCount = ViewBindings.findChildViewById(rootView, id);
      if (aging61PlusDaysLateCount == null) {
        break missingId;
      }

      id = R.id.aging_current_invoice_balance;
      TextView agingCurrentInvoiceBalance = ViewBindings.findChildViewById(rootView, id);
      if (agingCurrentInvoiceBalance == null) {
        break missingId;
      }

      id = R.id.aging_current_invoice_count;
      TextView agingCurrentInvoiceCount = ViewBindings.findChildViewById(rootView, id);
      if (agingCurrentInvoiceCount == null) {
        break missingId;
      }

      // This cast comes after all lookups, so missing children are reported before a root that is
      // not a TableLayout triggers ClassCastException.
      TableLayout customerAging = (TableLayout) rootView;

      return new IncCustomerStatsBinding((TableLayout) rootView, aging1To30DaysLateBalance,
          aging1To30DaysLateCount, aging31To60DaysLateBalance, aging31To60DaysLateCount,
          aging61PlusDaysLateBalance, aging61PlusDaysLateCount, agingCurrentInvoiceBalance,
          agingCurrentInvoiceCount, customerAging);
    }
    // Only reached via break; resolves the failed id to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
