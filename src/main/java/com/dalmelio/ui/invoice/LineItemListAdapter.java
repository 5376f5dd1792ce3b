/*
 * Lists an invoice's line items with name, quantity and amount, in one of two modes fixed at
 * construction. With a monitor it uses the edit layout, enables row clicks and reports trash taps
 * by position; without one it uses the view layout, disables rows and also shows unit price and
 * description. Rows are recycled, so positions are kept in view tags that are refreshed on every
 * bind.
 */
package com.dalmelio.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.LineItem;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.TextUtil;

public class LineItemListAdapter extends BaseAdapter {
  public interface ILineItemMonitor {
    void onLineItemClicked(LineItemListAdapter adapter, int position);
    void onLineItemTrashClicked(LineItemListAdapter adapter, int position);
  }

  private final boolean mEditing;
  private final Invoice mInvoice;
  private final ILineItemMonitor mMonitor;

  public LineItemListAdapter(Invoice invoice, ILineItemMonitor monitor) {
    // Editing is implied by having a monitor, so the trash listener never calls a null monitor.
    mEditing = (monitor != null);
    mInvoice = invoice;
    mMonitor = monitor;
  }

  @Override
  public int getCount() {
    return mInvoice.mLineItems == null ? 0 : mInvoice.mLineItems.length;
  }

  @Override
  public Object getItem(int position) {
    // Out-of-range positions, and a null item array, yield null instead of throwing.
    return position >= 0 && position < getCount() ? mInvoice.mLineItems[position] : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public boolean isEnabled(int position) {
    return mEditing;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LineItem lineItem = (LineItem)getItem(position);
    LinearLayout row = (LinearLayout)convertView;

    View trash = null;

    // if this is really a new view, populate it from the inflated R.layout.*
    if( row == null ) {
      LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = (LinearLayout)inflater.inflate(
        mEditing ? R.layout.edit_line_item : R.layout.view_line_item,
        null);

      if( mEditing ) {
        trash = row.findViewById(R.id.trash);
        // The listener is attached once per inflated row, and the position is read from the tag at
        // click time because the row may since have been bound to another item.
        trash.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Integer position = (Integer)view.getTag();
            if( position != null ) {
              mMonitor.onLineItemTrashClicked(LineItemListAdapter.this, position);
            }
          }
        });
      }
    }

    // populate the row's data
    ((TextView)row.findViewById(R.id.name)).setText(lineItem.mName);
    ((TextView)row.findViewById(R.id.quantity)).setText(lineItem.mQuantity == null ? null : lineItem.mQuantity.toString());
    ((TextView)row.findViewById(R.id.amount)).setText(lineItem.mExtensionPrice == null ? null : lineItem.mExtensionPrice.toString());

    if( mEditing ) {
      row.setTag(position);
      // trash is only set when the row was just inflated, so a recycled row looks it up again.
      if( trash == null ) {
        trash = row.findViewById(R.id.trash);
      }
      trash.setTag(position);
    }
    else {
      TextView priceText = row.findViewById(R.id.price);
      // The price view is optional in the view layout; when it is absent, the unit price is
      // skipped.
      if( priceText != null ) {
        priceText.setText(lineItem.mUnitPrice == null ? null : lineItem.mUnitPrice.toString());
      }
      TextView descriptionView = row.findViewById(R.id.description);
      descriptionView.setText(lineItem.mDescription);
      // Empty descriptions use GONE, so they take no space.
      descriptionView.setVisibility(TextUtil.isEmpty(lineItem.mDescription) ? View.GONE : View.VISIBLE);
    }

    return row;
  }
}
