/*
 * Binds one invoice summary to each row of a lazily loaded list. It fills in the name, amount,
 * number and date, then labels and colors a send-status text from the send status and a status
 * badge from the invoice status, where a late check overrides the ordinary status. The
 * showSentStatus flag decides whether the send-status text is shown, but approved and paid rows
 * hide it either way.
 */
package com.dalmelio.ui.invoice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.common.LazyList;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;

public class InvoiceListAdapter extends AbstractDataAdapter<InvoiceSummary> {
  private boolean showSentStatus;

  public InvoiceListAdapter(LazyList<InvoiceSummary> lazyList, boolean showSentStatus) {
    super(lazyList, R.layout.invoice_list_item);
    this.showSentStatus = showSentStatus;
  }

  @Override
  protected void onBindView(View view, Context context, InvoiceSummary item) {
    TextView nameView = view.findViewById(R.id.company_name);
    // With a job name the row shows the company and job joined by a dash, for example "Acme -
    // Roof"; otherwise it shows just the company name.
    if( item.getJobName() != null ) {
      nameView.setText(String.format("%s - %s", item.getCompanyName(), item.getJobName()));
    }
    else {
      nameView.setText(item.getCompanyName());
    }
    ((TextView)view.findViewById(R.id.amount)).setText(item.getTotal().toRoundedWithCurrency());
    ((TextView)view.findViewById(R.id.invoice_number)).setText(item.getInvoiceNumber());
    TextView sendStatusView = view.findViewById(R.id.status);
    int color;
    int textResourceId;
    // Viewed, Opened and Sent share the blue color and differ only in their label; any other send
    // status gets the grey unsent label.
    switch( item.getSendStatus() ) {
      case Viewed:
        color = context.getResources().getColor(R.color.iasap_blue);
        textResourceId = R.string.invoice_list_item_viewed;
        break;
      case Opened:
        color = context.getResources().getColor(R.color.iasap_blue);
        textResourceId = R.string.invoice_list_item_opened;
        break;
      case Sent:
        color = context.getResources().getColor(R.color.iasap_blue);
        textResourceId = R.string.invoice_list_item_sent;
        break;
      default:
        color = context.getResources().getColor(R.color.light_transparent_grey);
        textResourceId = R.string.invoice_list_item_unsent;
        break;
    }

    sendStatusView.setText(textResourceId);
    sendStatusView.setTextColor(color);
    if( showSentStatus ) {
      sendStatusView.setVisibility(View.VISIBLE);
    }
    else {
      // INVISIBLE keeps the text's space in the layout, so rows line up whether or not the status
      // is shown.
      sendStatusView.setVisibility(View.INVISIBLE);
    }

    TextView status = view.findViewById(R.id.invoice_status);
    // When the status is null, neither branch runs, and the badge reuses the send-status label and
    // color chosen above.
    if( item.getStatus() != null ) {
      // Late takes priority except for estimates and paid items: an approved invoice that isLate
      // shows the red late badge, while a late paid one shows paid.
      if( item.getInvoiceType() != Const.InvoiceType.Estimate && item.getStatus() != Const.InvoiceStatus.Paid && item.isLate() ) {
        color = context.getResources().getColor(R.color.dk_red);
        textResourceId = R.string.invoice_list_item_late;
      } else {
        switch( item.getStatus() ) {
          case Approved:
            sendStatusView.setVisibility(View.INVISIBLE);
            color = ContextCompat.getColor(context, R.color.asap_light_green);
            textResourceId = R.string.invoice_list_item_apr;
            break;
          case Paid:
            sendStatusView.setVisibility(View.INVISIBLE);
            color = ContextCompat.getColor(context, R.color.asap_light_green);
            textResourceId = R.string.invoice_list_item_pd;
            break;
          default:
            color = context.getResources().getColor(R.color.iasap_blue);
            textResourceId = R.string.invoice_list_item_open;
            break;
        }
      }
    }

    status.setText(textResourceId);
    // The badge background must be a GradientDrawable for this cast; only its fill color changes,
    // so its shape is kept.
    GradientDrawable shape = (GradientDrawable)status.getBackground();
    shape.setColor(color);

    ((TextView)view.findViewById(R.id.date)).setText(DateUtils.formatForDisplay(item.getInvoiceDay()));
    // Deleted rows get a half-transparent red background; -1 is the int value of opaque white.
    view.setBackgroundColor(item.getDeleted() ? Color.argb(128, 255, 0, 0) : -1);
  }
}
