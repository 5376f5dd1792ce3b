/*
 * Shows one customer's company name, found by the CustomerGUID extra of the starting intent; when
 * no record comes back, the activity finishes instead.
 */
package com.dalmelio.ui.customer;

import android.content.Intent;
import android.os.Bundle;

import com.dalmelio.data.model.Customer;
import com.dalmelio.nativeapp.R;
import com.dalmelio.util.ViewUtil;

@Deprecated
public class CustomerNameActivity extends AbstractCustomerActivity {

    public CustomerNameActivity () {
        super(true, false, true);
    }

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent gives a null guid, which is passed to the lookup as is.
        String customerGUID = intent == null ? null : intent.getStringExtra("CustomerGUID");
        Customer c = getDatabase().getRecordForGuid(customerGUID);
        if (c == null) {
            finishActivity();
        } else {
            setCurrentRecord(c);
            ViewUtil.setViewText(R.id.company_name, c.mCompanyName, this);
        }
    }
}
