/*
 * Base for customer list screens with swipe to delete. Rows come from the customer database, a tap
 * or long tap hands the row's customer to onCustomerSelected, and every result from a launched
 * screen refreshes the search.
 */
package com.dalmelio.ui.customer;

import android.content.Intent;

import com.dalmelio.data.AbstractDB;
import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.model.Customer;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.ui.base.AbstractListDataActivityWithDelete;

/**
 * Base list activity for customers with swipe to delete.
 */
public abstract class AbstractCustomerListActivity extends AbstractListDataActivityWithDelete<Customer> {

    protected AbstractCustomerListActivity(boolean allowInlineEdit, int contentViewId) {
        // The order differs from this constructor's: content view id first, then a fixed true,
        // then the inline edit flag.
        super(contentViewId, true, allowInlineEdit);
    }

    @Override
    protected void onClickRow(AbstractDataAdapter<Customer> adapter, int pos, boolean longClick) {
        Customer cust = adapter.getItem(pos);
        // A null item at the position is ignored.
        if (cust != null)
            onCustomerSelected(cust, longClick);
    }

    @Override
    protected AbstractDB<Customer> getDatabase() {
        return CustomerDB.get();
    }

    @Override
    protected void onGenericResult(boolean success, Intent resultIntentData) {
        super.onGenericResult(success, resultIntentData);
        refreshSearch();
    }

    protected void onCustomerSelected(Customer customer, boolean allowEditing) {
        // onClickRow passes the long-tap flag here, so only a long tap opens the customer screen
        // unless a subclass overrides this.
        if (allowEditing)
            fireGenericIntent(CustomerActivity.Companion.forCustomer(this, customer));
    }
}
