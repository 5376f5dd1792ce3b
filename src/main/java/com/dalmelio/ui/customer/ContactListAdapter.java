/*
 * Shows a customer's contacts as single text rows, one row per array entry. It keeps the
 * customer's contact array, reports zero rows when that array is null, and uses the row position
 * as the item id.
 */
package com.dalmelio.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmelio.data.model.Contact;
import com.dalmelio.data.model.Customer;
import com.dalmelio.nativeapp.R;

/**
 * An array adapter of contacts to project into customer details ListView.
 *
 */
@Deprecated
public class ContactListAdapter extends BaseAdapter {
    //
    // Fields
    //
    private final Contact[] mContacts;

    //
    // Initialization
    //
    public ContactListAdapter(Customer customer) {
        // Only the array reference is kept, so changes to its entries show here, but a later
        // reassignment of the customer's field does not.
        mContacts = customer.mContacts;
    }

    //
    // Implementation
    //
    @Override
    public int getCount() {
        return (mContacts == null ? 0 : mContacts.length);
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, and every position when the array is null, give null instead of
        // throwing.
        return (position < 0 || position >= getCount() ? null : mContacts[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact dataObject = (Contact) getItem(position);

        TextView tv = (TextView) convertView;

        // A recycled row view is reused; a new one is inflated, with no parent, only when none is
        // passed in.
        if (null == tv) {
            tv = (TextView) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_contact_list_item, null);
        }

        // A null contact entry shows an empty row.
        tv.setText(dataObject == null ? "" : dataObject.getName());

        return tv;
    }
}
