/*
 * Shared base for customer edit screens. It backs the editing activity with the customer database,
 * attaches a layout helper on each start, and checks the form before the record is accepted.
 * onCaptureData returns true to accept, or shows an alert and returns false when no company, first
 * or last name was entered.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.model.Customer;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditDataActivity;
import com.dalmelio.ui.bugfix.AndroidBug5497Workaround;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;

/**
 * Base activity for editing a {@link com.dalmelio.data.model.Customer} record.
 */
public abstract class AbstractCustomerActivity extends AbstractEditDataActivity<Customer> {
    //
    // Fields
    //
    private final boolean mEditingContact;

    private final boolean mEditingCustomerName;

    //
    // Initialization
    //
    protected AbstractCustomerActivity(boolean contentEditable, boolean editingContact, boolean editingCustomerName) {
        // The customer database and the editable flag go to the base class; the two editing flags
        // are only stored here.
        super(CustomerDB.get(), contentEditable);
        mEditingCustomerName = editingCustomerName;
        mEditingContact = editingContact;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every onStart, not only once when the activity is created.
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected boolean onCaptureData() {
        Customer customer = getCurrentRecord();
        if (null == customer)
            return false;

        int textResourceId = 0;

        // A company name or, failing that, a first or last name is required
        String companyName = TextUtil.trim(ViewUtil.getViewText(R.id.company_name, this));
        if (TextUtil.isEmpty(companyName)) {
            String firstName = TextUtil.trim(ViewUtil.getViewText(R.id.first_name, this));
            // With a blank company name, the first name is tested, or the last name when the first
            // is blank; only when all three are blank is the error chosen. Example: company "",
            // first "", last "Ruiz" passes with no error and leaves mCompanyName unchanged.
            if (TextUtil.isEmpty(TextUtil.isEmpty(firstName) ? TextUtil.trim(ViewUtil.getViewText(R.id.last_name, this)) : firstName))
                textResourceId = R.string.err_company_name_required;
        }
        else
            customer.mCompanyName = companyName;

        // Zero means no validation error was chosen.
        if (textResourceId == 0)
            return true;

        dialogUtil.alert(this, textResourceId);

        return false;
    }

}
