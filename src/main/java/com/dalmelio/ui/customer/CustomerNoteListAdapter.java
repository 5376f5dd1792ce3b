/*
 * Feeds a list widget with one row per customer note, drawn against the customer passed at
 * construction. updateEntries swaps the backing list and asks the list to redraw. getView fills
 * each row with the note's date, author and text. It adds a job line only when the adapter's
 * customer has no parent GUID but the note's own customer does. It adds an invoice line when the
 * note names an invoice that InvoiceDB can find, looking that invoice up again on every bind.
 */
package com.dalmelio.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelio.data.InvoiceDB;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.CustomerNote;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomerNoteListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CustomerNote> mEntries;
	private Customer mCustomer;

	public CustomerNoteListAdapter(Context context, Customer customer){
		mContext = context;
		mCustomer = customer;
		// Starts empty so getCount returns 0 and getView is never asked for a row before the first
		// updateEntries call.
		mEntries = new ArrayList<CustomerNote>();
	}
	
	public void updateEntries(List<CustomerNote> entries){
		// A null list is ignored: the previous entries stay and no redraw is requested. A non-null
		// list is stored by reference, so later changes the caller makes to it are what getCount
		// and getView read.
		if (entries != null) {
			mEntries = entries;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntries.get(position);
	}
	
	public Customer getCustomer() {
		return mCustomer;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so the same note gets a different id once the list is
		// replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout = null;

		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		// A recycled row is reused as is, which assumes every convertView handed back was inflated
		// from customer_note_list_item and is a RelativeLayout.
		if (convertView == null) {
			layout = (RelativeLayout)vi.inflate(R.layout.customer_note_list_item, parent, false);
		}
		else {
			layout = (RelativeLayout) convertView;
		}
		
		CustomerNote entry = mEntries.get(position);
		// expand() runs before any accessor below reads the note.
		entry.expand();
		
		SimpleDateFormat dateFormat = TimeUtil.getFormatForNote();
		
	    TextView date = layout.findViewById(R.id.date);
	    date.setText(dateFormat.format(entry.createdOn()));
	    
	    TextView jobTitle = layout.findViewById(R.id.job_label);
	    TextView jobName = layout.findViewById(R.id.job_name);
	    
	    // The job line is hidden if the adapter's customer has a parent GUID, if the note has no
	    // customer, or if the note's customer has no parent GUID. For example, a top-level
	    // customer whose note belongs to one of its jobs shows that job's company name.
	    if (!TextUtil.isEmpty(mCustomer.mParentGuid) ||
	    	entry.customer() == null ||
	    	TextUtil.isEmpty(entry.customer().mParentGuid)) {
	    
	    	// Both branches set visibility explicitly because rows are recycled; without this a
	    	// reused row could keep the job line of the note it showed before.
	    	jobTitle.setVisibility(View.GONE);
	    	jobName.setVisibility(View.GONE);
	    }
	    else {
	    	jobTitle.setVisibility(View.VISIBLE);
	    
	    	jobName.setText(entry.customer().mCompanyName);
	    	jobName.setVisibility(View.VISIBLE);
	    }
	    
	    TextView userName = layout.findViewById(R.id.user_name);
	    userName.setText(entry.userName());
	    
	    TextView invoiceLabel = layout.findViewById(R.id.invoice_number_label);
	    TextView invoiceName = layout.findViewById(R.id.invoice_number);
	    
	    if (TextUtil.isEmpty(entry.invoiceGuid())) {
	    	invoiceLabel.setVisibility(View.GONE);
	    	invoiceName.setVisibility(View.GONE);
	    }
	    else {
	    	// This database lookup runs on every bind of a row whose note has an invoice GUID, not
	    	// once per update.
	    	Invoice invoice = InvoiceDB.get().getRecordForGuid(entry.invoiceGuid());
	    	
	    	if (invoice == null) {
	    		invoiceLabel.setVisibility(View.GONE);
	    		invoiceName.setVisibility(View.GONE);
	    	}
	    	else {
	    		
	    		// 0 means no label was chosen. For a type outside the four cases the label keeps
	    		// the text it already had, yet is still made visible below.
	    		int labelResId = 0;
		    	switch (invoice.mInvoiceType) {
					case Estimate:
						labelResId = R.string.estimate;
						break;
					case Invoice:
						labelResId = R.string.invoice;
						break;
					case SalesOrder:
						labelResId = R.string.sales_order;
						break;
					case SalesReceipt:
						labelResId = R.string.sales_receipt;
						break;
					default:
						break;
		    	}
	    		
		    	if (labelResId != 0) {
		    		// For an invoice the label reads the localized "Invoice" followed by ": ", and
		    		// the number goes in the separate view after it.
		    		invoiceLabel.setText(mContext.getString(labelResId) + ": ");
		    	}
	    		invoiceLabel.setVisibility(View.VISIBLE);
	    		
			    invoiceName.setText(invoice.getInvoiceNumber());
			    invoiceName.setVisibility(View.VISIBLE);
	    	}
	    }
	    
	    TextView noteText = layout.findViewById(R.id.note);
	    noteText.setText(entry.note());
	    
		return layout;
	}

}
