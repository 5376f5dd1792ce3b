/*
 * Drives the shared editing screen for estimates, invoices, sales orders and sales receipts, all
 * kept in one Invoice record that every method reads through getCurrentRecord. onCreateSafely
 * inflates the layout, binds views, sets the titles and wires the buttons. showInvoice then draws
 * the record: header, billing customer and job, line items, taxes, totals, payment rows and
 * balance. Buttons open sub-editors through launchEditor or fireGenericIntent. Their results
 * return through onGenericResult, which can apply a picked customer or chain to an add-customer,
 * add-job or add-item screen. After each change the view is redrawn, and the action button
 * switches between Save and Back depending on whether the record is edited.
 */
package com.dalmelio.ui.invoice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.App;
import com.dalmelio.api.model.Company;
import com.dalmelio.api.model.CompanyPayment;
import com.dalmelio.api.model.Day;
import com.dalmelio.api.model.UserInfo;
import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.model.Address;
import com.dalmelio.data.model.Contact;
import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.data.model.LineItem;
import com.dalmelio.data.model.Payment;
import com.dalmelio.data.model.Tax;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.customer.AddCustomerActivity;
import com.dalmelio.ui.customer.AddJobActivity;
import com.dalmelio.ui.customer.PickCustomerActivity;
import com.dalmelio.ui.customer.PickJobActivity;
import com.dalmelio.ui.inventory.NewLineItemActivity;
import com.dalmelio.ui.payment.PaymentEditActivity;
import com.dalmelio.ui.tax.AddTaxActivity;
import com.dalmelio.ui.tax.PickTaxActivity;
import com.dalmelio.ui.terms.TermsEditActivity;
import com.dalmelio.ui.widget.TextSwitch;
import com.dalmelio.util.Const;
import com.dalmelio.util.DateUtils;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;

import java.util.ArrayList;

import org.threeten.bp.Clock;
import org.threeten.bp.LocalDate;

public abstract class AbstractInvoiceActivity extends AbstractEditInvoiceActivity implements AdapterView.OnItemClickListener, LineItemListAdapter.ILineItemMonitor {
    /**
     * Id bases for payment rows built in showInvoice: row i gets ID_PAYMENT_ITEM + i, its pick
     * area ID_PICK_ITEM + i and its trash icon ID_TRASH_ITEM + i. Click handlers subtract the base
     * to get the index back. For example, the trash icon of the third row has id 2002, and 2002 -
     * 2000 gives index 2. The ranges stay apart only while there are fewer than 500 payments.
     */
    private static final int ID_PAYMENT_ITEM = 1000;
    private static final int ID_PICK_ITEM = 1500;
    private static final int ID_TRASH_ITEM = 2000;

    /**
     * Defaults to a regular invoice. The value is passed to the terms editor, and RecurringInvoice
     * makes showInvoice remove the invoice number and date views.
     */
    protected InvoiceFlow invoiceFlow = InvoiceFlow.RegularInvoice;
    /**
     * Holds each payment removed through the confirmed trash dialog, in deletion order. It stays
     * null until the first deletion.
     */
    private ArrayList<Payment> mDeletedPayments;

    @BindView(R.id.rlRecurringSection)
    protected RelativeLayout recurringSection;

    @BindView(R.id.switchTextSwitchRecurring)
    protected TextSwitch switchOneTimeRecurring;

    /**
     * allowAdd is passed to the superclass unchanged.
     */
    protected AbstractInvoiceActivity(boolean allowAdd) {
        super(allowAdd);
    }

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        setContentView(R.layout.activity_invoice_edit);
        // Must follow setContentView so the @BindView fields resolve to views in
        // activity_invoice_edit.
        ButterKnife.bind(this);

        boolean isEditing = isEditing();
        Invoice invoice = getCurrentRecord();
        // Starts from the plain invoice title. A known invoice type swaps in its own title, using
        // the "new" variant when not editing: an Estimate that is not being edited gets
        // R.string.new_estimate. A null record or null type keeps R.string.invoice.
        int titleId = R.string.invoice;
        if (invoice != null && invoice.mInvoiceType != null) {
            switch (invoice.mInvoiceType) {
                case Estimate:
                    titleId = isEditing ? R.string.estimate : R.string.new_estimate;
                    break;
                case Invoice:
                    titleId = isEditing ? R.string.invoice : R.string.new_invoice;
                    break;
                case SalesOrder:
                    titleId = isEditing ? R.string.sales_order : R.string.new_sales_order;
                    break;
                case SalesReceipt:
                    titleId = isEditing ? R.string.sales_receipt : R.string.new_sales_receipt;
                    break;
            }
        }

        ViewUtil.setTitleText(titleId, this);

        int itemsTitle = isEditing ? R.string.products_or_services : R.string.items;
        ViewUtil.setViewText(R.id.items_header, itemsTitle, this);

        // Each button only calls a protected handler, so subclasses can change behaviour by
        // overriding the handler. The layout must contain every id looked up here, because the
        // result of findViewById is used without a null check.
        View view = findViewById(R.id.button_action);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick();
            }
        });

        view = findViewById(R.id.button_edit_terms);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditTermsClick();
            }
        });

        view = findViewById(R.id.button_pick_customer);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickCustomerClick();
            }
        });

        view = findViewById(R.id.button_clear_job);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClearJobClick();
            }
        });

        view = findViewById(R.id.button_pick_job);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickJobClick();
            }
        });

        view = findViewById(R.id.button_pick_item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickItemClick();
            }
        });

        view = findViewById(R.id.pick_tax_rate);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickTaxRateClick();
            }
        });

        view = findViewById(R.id.button_edit_comments);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditComentsClick();
            }
        });

        // Both the line item list and the payment group are handed to
        // ViewUtil.enableScrollInScroll.
        ViewUtil.enableScrollInScroll(this, R.id.item_list);

        ViewUtil.enableScrollInScroll(this, R.id.payment_group);
        // The job section is shown only when the logged-in user's company uses jobs. Otherwise it
        // keeps its visibility from the layout.
        UserInfo userInfo = getApp().getCurrentUser();
        if (userInfo != null && userInfo.mCompany != null && userInfo.mCompany.mUsesJobs) {
            ViewUtil.showView(R.id.job_section, this);
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible again, for example after a sub-editor closes,
        // so the pick icons and the Save/Back label match the current record.
        super.onStart();

        showPickButtons();
        showActionButton();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Only clicks from the line item list are handled. Clicks from any other adapter view are
        // ignored.
        int listId = adapterView.getId();
        if (listId == R.id.item_list) {
            LineItemListAdapter itemAdapter = (LineItemListAdapter) adapterView.getAdapter();
            if (itemAdapter != null) {
                onLineItemClicked(itemAdapter, i);
            }
        }
    }

    /**
     * Only the position goes into the intent as "ItemIndex"; the line item itself is not passed.
     * Nothing opens when there is no current record or the adapter has no item at that position.
     */
    public void onLineItemClicked(final LineItemListAdapter adapter, final int position) {
        Invoice invoice = getCurrentRecord();
        if (invoice != null && adapter.getItem(position) != null) {
            Intent intent = new Intent(this, EditLineItemActivity.class);
            intent.putExtra("ItemIndex", position);
            launchEditor(intent);
        }
    }

    /**
     * Admins may always remove a line item. Other users may remove one only when the invoice
     * status is not Paid; otherwise they see a warning. The item is deleted only after the user
     * confirms.
     */
    public void onLineItemTrashClicked(final LineItemListAdapter adapter, final int position) {
        final Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            App app = App.get();
            UserInfo userInfo = app.getCurrentUser();
            boolean isAdmin = userInfo != null && userInfo.isAdmin();
            if (isAdmin || invoice.mStatus != Const.InvoiceStatus.Paid) {
                // Falls back to an empty name when the adapter entry is missing or is not a
                // LineItem, so the message still formats.
                String itemName = "";
                Object lineItemAtIndex = adapter.getItem(position);
                if (lineItemAtIndex != null && lineItemAtIndex instanceof LineItem) {
                    LineItem lineItem = (LineItem) lineItemAtIndex;
                    itemName = lineItem.mName;
                }
                String message = String.format(getString(R.string.remove_item), itemName);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.delete_line_item)
                        .setMessage(message)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deleting an item changes the sums and the edited state, so the
                                // list, totals, balance and action button are all refreshed after
                                // the record changes.
                                invoice.deleteLineItem(position);
                                adapter.notifyDataSetChanged();
                                showTotals();
                                showBalanceDue();
                                showActionButton();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            } else {
                showDeleteLineItemAlert();
            }
        }
    }

    /**
     * Matches the label set by showActionButton: Save when the record has edits, Back otherwise.
     */
    protected void onActionClick() {
        Invoice invoice = getCurrentRecord();
        if (invoice != null && invoice.isEdited()) {
            onSaveClick();
        } else {
            onBackClick();
        }
    }

    /**
     * Shown when a non-admin tries to remove a line item from a Paid invoice.
     */
    private void showDeleteLineItemAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.change_line_item_alert_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    protected void onEditComentsClick() {
        launchEditor(CommentEditActivity.class);
    }

    /**
     * The terms editor receives the current invoiceFlow as the "InvoiceFlow" extra.
     */
    protected void onEditTermsClick() {
        Intent intent = new Intent(this, TermsEditActivity.class);
        intent.putExtra("InvoiceFlow", invoiceFlow);
        launchEditor(intent);
    }

    /**
     * Results are handled only when stayInApp is true and an intent is present. A "CustomerGUID"
     * extra takes priority. Without it, the add-customer, add-location and add-item flags are
     * checked in that order, and only the first true one acts. For example, an intent with both
     * the location and item flags set opens only the job editor. showPickButtons runs in every
     * case.
     */
    @Override
    protected void onGenericResult(boolean stayInApp, Intent intent) {
        super.onGenericResult(stayInApp, intent);
        if (stayInApp && intent != null) {
            if (intent.hasExtra("CustomerGUID")) {
                Invoice invoice = getCurrentRecord();
                String customerGuid = intent.getStringExtra("CustomerGUID");
                if (invoice != null && !TextUtil.isEmpty(customerGuid)) {
                    // When the guid matches no stored customer, the invoice keeps its current
                    // customer, but it is still redrawn.
                    Customer customer = CustomerDB.get().getRecordForGuid(customerGuid);
                    if (customer != null) {
                        invoice.setCustomer(customer);
                    }
                    showInvoice(invoice);
                }
            } else {
                boolean customerAddAction = intent.getBooleanExtra("EXTRA_CUSTOMER_ADD_ACTION", false);
                if (customerAddAction) {
                    onNewCustomerClick();
                } else {
                    boolean locationAddAction = intent.getBooleanExtra("EXTRA_LOCATION_ADD_ACTION", false);
                    if (locationAddAction) {
                        onNewJobClick();
                    } else {
                        boolean itemAddAction = intent.getBooleanExtra("EXTRA_ITEM_ADD_ACTION", false);
                        if (itemAddAction) {
                            onNewItemClick();
                        }
                    }
                }
            }

        }
        showPickButtons();
    }

    /**
     * Unlike the other editors, the add-customer screen is opened through fireGenericIntent. It
     * opens only when a record exists.
     */
    protected void onNewCustomerClick() {
        Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            fireGenericIntent(AddCustomerActivity.class);
        }
    }

    protected void onNewItemClick() {
        launchEditor(NewLineItemActivity.class);
    }

    protected void onPickCustomerClick() {
        launchEditor(PickCustomerActivity.class);
    }

    /**
     * When the current customer is a job, the new job is attached to the job's parent. For
     * example, with job J under customer P, P's guid is sent. With no customer, the extra is null.
     */
    protected void onNewJobClick() {
        Customer customer = getCurrentRecord().getCustomer();
        if (customer != null && customer.getParent() != null) {
            customer = customer.getParent();
        }

        Intent intent = new Intent(this, AddJobActivity.class);
        intent.putExtra("CustomerGUID", customer == null ? null : customer.getGuid());

        launchEditor(intent);
    }

    /**
     * Replaces the customer with its parent. For a job this moves the invoice back to the billing
     * customer and copies that customer's terms code and tax when they are set. A customer with no
     * parent makes the invoice's customer null. The view is then redrawn.
     */
    protected void onClearJobClick() {
        Invoice invoice = getCurrentRecord();
        Customer parent = invoice.getCustomer().getParent();
        invoice.setCustomer(parent);
        if (parent != null) {
            if (parent.getTerms() != null) {
                invoice.setTermsCode(parent.getTerms().mTermsCode);
            }

            if (parent.getTax() != null) {
                invoice.setTax(parent.getTax());
            }
        }
        showPickButtons();
        showInvoice(invoice);
        showActionButton();
    }

    /**
     * Lists the jobs of the billing customer, which is the parent when the current customer is a
     * job.
     */
    protected void onPickJobClick() {
        Customer customer = getCurrentRecord().getCustomer();
        launchEditor(PickJobActivity.fromJobsOfCustomer(this, customer != null && customer.getParent() != null ? customer.getParent() : customer));
    }

    protected void onPickItemClick() {
        launchEditor(PickLineItemActivity.class);
    }

    /**
     * Opens the payment editor with the index as "PaymentIndex". It does nothing when there is no
     * record, no payment at that index, or the payment's type or option is excluded from editing.
     */
    protected void onPickPaymentClick(final int index) {
        Invoice invoice = getCurrentRecord();
        Payment payment = invoice == null ? null : invoice.getPayment(index);
        if (payment != null && checkIfPaymentAvailableToEdit(payment)) {
            Intent intent = new Intent(this, PaymentEditActivity.class);
            intent.putExtra("PaymentIndex", index);
            launchEditor(intent);
        }
    }

    /**
     * Returns true unless the payment has one of two excluded payment types or one of ten excluded
     * payment options. showInvoice also uses this check to hide the pick icon on each payment row.
     */
    private boolean checkIfPaymentAvailableToEdit(Payment payment) {
        return payment.mPaymentType != Const.PaymentType.PayPal
                && payment.mPaymentType != Const.PaymentType.ACH
                && payment.mPaymentOption != CompanyPayment.PaymentOption.Paystand
                && payment.mPaymentOption != CompanyPayment.PaymentOption.eCheck
                && payment.mPaymentOption != CompanyPayment.PaymentOption.PaystandCheck
                && payment.mPaymentOption != CompanyPayment.PaymentOption.Wisetack
                && payment.mPaymentOption != CompanyPayment.PaymentOption.FattmerchantCreditCard
                && payment.mPaymentOption != CompanyPayment.PaymentOption.FattmerchantACH
                && payment.mPaymentOption != CompanyPayment.PaymentOption.PayrixCreditCard
                && payment.mPaymentOption != CompanyPayment.PaymentOption.PayrixACH
                && payment.mPaymentOption != CompanyPayment.PaymentOption.AdyenCreditCard
                && payment.mPaymentOption != CompanyPayment.PaymentOption.AdyenACH;
    }

    /**
     * When no tax rates are stored, the user goes straight to adding one instead of an empty
     * picker.
     */
    protected void onPickTaxRateClick() {
        if (TaxDB.get().isEmpty()) {
            launchEditor(AddTaxActivity.class);
        } else {
            launchEditor(PickTaxActivity.class);
        }
    }

    /**
     * Asks for confirmation before removing the payment at index. Nine payment options get the
     * message variant that mentions a refund; all others get the plain delete message.
     */
    protected void onTrashPaymentClick(final int index) {
        final Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            final Payment payment = invoice.getPayment(index);
            if (payment != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                int messageId = payment.mPaymentOption == CompanyPayment.PaymentOption.GlobalOnePay
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.Stripe
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.Paystand
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.eCheck
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.PaystandCheck
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.FattmerchantCreditCard
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.FattmerchantACH
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.AdyenCreditCard
                        || payment.mPaymentOption == CompanyPayment.PaymentOption.AdyenACH
                        ? R.string.alert_delete_payment_with_refund_message
                        : R.string.alert_delete_payment_message;
                builder.setTitle(R.string.alert_delete_title)
                        .setMessage(messageId)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A removed payment is collected in mDeletedPayments and passed to
                                // the onDeletePayment hook before its row leaves the screen.
                                Payment deletedPayment = invoice.deletePayment(index);
                                if (deletedPayment != null) {
                                    if (mDeletedPayments == null) {
                                        mDeletedPayments = new ArrayList<>();
                                    }

                                    mDeletedPayments.add(deletedPayment);
                                    onDeletePayment(deletedPayment);
                                }
                                // For example, with rows 1000 to 1003, deleting index 1 removes
                                // row 1001. Row 1002 becomes 1001 and row 1003 becomes 1002, and
                                // the loop stops when it finds no 1004. All three ids of each
                                // moved row are lowered, so the click handlers, which read the
                                // view's current id, compute the new index.
                                ViewGroup payments = findViewById(R.id.payments);
                                View viewToDelete = payments.findViewById(ID_PAYMENT_ITEM + index);
                                payments.removeView(viewToDelete);
                                // Later rows move up one position, so their ids follow.
                                for (int j = index + 1; deletedPayment != null && payments.findViewById(ID_PAYMENT_ITEM + j) != null; j++) {
                                    View row = payments.findViewById(ID_PAYMENT_ITEM + j);
                                    row.findViewById(ID_PICK_ITEM + j).setId(ID_PICK_ITEM + j - 1);
                                    row.findViewById(ID_TRASH_ITEM + j).setId(ID_TRASH_ITEM + j - 1);
                                    row.setId(ID_PAYMENT_ITEM + j - 1);
                                }
                                // The balance and the Save/Back state change with the payments, so
                                // they are refreshed after the row is removed.
                                showBalanceDue();
                                showActionButton();
                            }
                        })
                        .setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        }
    }

    /**
     * The action view is visible only when the record has edits, and its label is always Save. The
     * main action button reads Save or Back to match onActionClick.
     */
    private void showActionButton() {
        Invoice invoice = getCurrentRecord();
        boolean dirty = invoice != null && invoice.isEdited();
        ViewUtil.showView(R.id.action, dirty, this);
        ViewUtil.setViewText(R.id.action, R.string.button_save, this);
        ViewUtil.setViewText(R.id.button_action, dirty ? R.string.button_save : R.string.button_back, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // In editor mode the action view's label is set to Save once the activity is fully
        // created.
        if (usesEditorUI()) {
            ViewUtil.setViewText(R.id.action, R.string.button_save, this);
        }
    }

    /**
     * Looks up the balance row inside the payment list. showInvoice clears that list, so after
     * each redraw the lookup fails and the row is inflated again when it is needed. The balance is
     * shown only for type Invoice with a payments array and a non-empty rounded balance. An
     * existing row is otherwise hidden with GONE.
     */
    private void showBalanceDue() {
        final Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            ViewGroup payments = findViewById(R.id.payments);
            View balanceItem = findViewById(R.id.balance_item);
            TextView txtView = balanceItem == null ? null : balanceItem.findViewById(R.id.balance_due);
            String balanceDue = invoice.getRoundedBalance();
            boolean show = invoice.mInvoiceType == Const.InvoiceType.Invoice && invoice.mPayments != null && !TextUtil.isEmpty(balanceDue);
            if (show && txtView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                balanceItem = layoutInflater.inflate(R.layout.balance_item, null);
                payments.addView(balanceItem);
                txtView = balanceItem.findViewById(R.id.balance_due);
            }
            if (txtView != null) {
                txtView.setText(balanceDue == null ? "" : balanceDue);
                balanceItem.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Redraws every part of the record and can run many times on the same views. For that reason,
     * fields that do not apply are blanked or hidden rather than left untouched.
     */
    @Override
    protected void showInvoice(Invoice invoice) {
        super.showInvoice(invoice);

        Company company = getApp().getCompany();
        UserInfo userInfo = getApp().getCurrentUser();
        if (company != null) {
            ViewUtil.setViewText(R.id.from_name, company.mCompanyName, this);

            Address address = userInfo == null ? null : userInfo.mCompanyAddress;
            if (address != null) {
                ViewUtil.setViewText(R.id.from_addr, address.formatAddress(), this);
            }
        }

        // Invoice has no case of its own, so it keeps the default title, as does a null type.
        int cphTitleResId = R.string.invoice;
        if (invoice.mInvoiceType != null) {
            switch (invoice.mInvoiceType) {
                case Estimate:
                    cphTitleResId = R.string.estimate;
                    break;
                case SalesOrder:
                    cphTitleResId = R.string.sales_order;
                    break;
                case SalesReceipt:
                    cphTitleResId = R.string.sales_receipt;
                    break;
            }
        }

        String cphTitle = getString(cphTitleResId);
        String invoiceNumber = invoice.getInvoiceNumber();
        // A new record with no number shows the auto_invoice_number text instead. The line reads
        // as title, number label, ": " and the number.
        if (!isEditing() && TextUtil.isEmpty(invoiceNumber)) {
            invoiceNumber = getString(R.string.auto_invoice_number);
        }

        ViewUtil.setViewText(R.id.invoice_number, cphTitle + " " + getString(R.string.number) + ": " + invoiceNumber, this);

        // Recurring invoices have no single number or date, so ViewUtil.removeView is applied to
        // both views after they are filled.
        if (invoiceFlow == InvoiceFlow.RecurringInvoice) {
            ViewUtil.removeView(R.id.invoice_number, this);
        }

        String termsCode = invoice.getTermsCode();
        if (TextUtil.isEmpty(termsCode)) {
            termsCode = "";
        }

        ViewUtil.setViewText(R.id.invoice_terms, getString(R.string.payment_terms) + ": " + termsCode, this);

        // Without an invoice day, today's date in UTC is shown. It is only displayed, never
        // written into the record.
        LocalDate invoiceDate = invoice.getInvoiceDay() != null ? invoice.getInvoiceDay() : LocalDate.now(Clock.systemUTC());

        ViewUtil.setViewText(R.id.invoice_date, cphTitle + " " + getString(R.string.date) + ": " + DateUtils.formatForDisplay(invoiceDate), this);

        if (invoiceFlow == InvoiceFlow.RecurringInvoice) {
            ViewUtil.removeView(R.id.invoice_date, this);
        }

        if (invoice.getInvoiceClass() == null) {
            ViewUtil.hideView(R.id.invoice_class, this);
        } else {
            ViewUtil.showView(R.id.invoice_class, this);
            ViewUtil.setViewText(R.id.invoice_class, getString(R.string.label_invoice_class) + " " + invoice.getInvoiceClass().mName, this);
        }

        // A customer with a parent is a job; the parent is then the billing customer
        Customer mainCustomer = invoice.getCustomer();
        // For example, job J under customer P gives billing P and job J, while a plain customer C
        // gives billing C and no job.
        Customer tempCustomer = mainCustomer != null ? mainCustomer.getParent() : null;
        Customer billingCustomer = tempCustomer == null ? mainCustomer : tempCustomer;
        Customer jobCustomer = tempCustomer == null ? null : mainCustomer;
        if (billingCustomer != null) {
            ViewUtil.setViewText(R.id.company_name, billingCustomer.mCompanyName, this);
            Contact contact = billingCustomer.getContact();
            if (contact != null) {
                // The billing customer shows its billing address, while the job below shows its
                // shipping address.
                Address address = contact.mBillingAddress;
                ViewUtil.setViewText(R.id.customer_address, address == null ? "" : address.formatAddress(), this);
            }

            showCustomerContactInfo(billingCustomer);
        }

        if (jobCustomer != null) {
            ViewUtil.setViewText(R.id.job_name, jobCustomer.mCompanyName, this);

            Contact contact = jobCustomer.getContact();
            if (contact != null) {
                Address address = contact.mShippingAddress;

                ViewUtil.setViewText(R.id.job_address, address != null ? address.formatAddress() : "", this);
            }

            showJobContactInfo(jobCustomer);
        } else {
            // With no job, every job field is emptied so nothing from an earlier job stays on
            // screen.
            ViewUtil.setViewText(R.id.job_name, "", this);
            ViewUtil.setViewText(R.id.job_address, "", this);
            ViewUtil.setViewText(R.id.job_contact_name, "", this);
            ViewUtil.setViewText(R.id.job_phone_office, "", this);
            ViewUtil.setViewText(R.id.job_phone_mobile, "", this);
            ViewUtil.setViewText(R.id.job_contact_email, "", this);
        }

        // A new adapter is bound to the invoice on each redraw, with this activity as its
        // ILineItemMonitor. Row taps are sent to onItemClick.
        LineItemListAdapter adapter = new LineItemListAdapter(invoice, this);
        ListView itemList = findViewById(R.id.item_list);
        itemList.setAdapter(adapter);
        itemList.setOnItemClickListener(this);

        // updateTaxes may clear the invoice's tax, so it must run before showTotals to keep the
        // totals consistent.
        updateTaxes(invoice);
        showTotals();

        final ViewGroup payments = findViewById(R.id.payments);
        // Removes every payment row and the balance row, then rebuilds them. itemId restarts at 0,
        // so each row's id matches its payment's index in the array.
        payments.removeAllViews();
        Payment[] invoicePayments = invoice.mPayments;
        if (invoicePayments != null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            String paymentOnTitle = getString(R.string.payment_on) + " ";
            int itemId = 0;
            for (Payment payment : invoicePayments) {
                View paymentItem = layoutInflater.inflate(R.layout.payment_item, null);
                paymentItem.setId(ID_PAYMENT_ITEM + itemId);
                payments.addView(paymentItem);
                TextView txtView = paymentItem.findViewById(R.id.payment_date);
                txtView.setText(paymentOnTitle + Day.formatForDisplay(payment.mDay));
                txtView = paymentItem.findViewById(R.id.payment_amount);
                // A negative amount is shown in green with no parentheses. Zero or positive
                // amounts are red and wrapped in parentheses, so 25 shows as "(" + "25" text + ")"
                // and -10 shows plainly in green.
                double amt = payment.mAmount.getAmount();
                String paymentAmt = payment.mAmount.toString();
                int colorId = R.color.red;
                if (amt < 0) {
                    colorId = R.color.green;
                } else {
                    paymentAmt = "(" + paymentAmt + ")";
                }
                txtView.setTextColor(getResources().getColor(colorId));
                txtView.setText(paymentAmt);
                // INVISIBLE keeps the row layout unchanged. The pick area stays clickable, but
                // onPickPaymentClick checks again before opening the editor.
                paymentItem.findViewById(R.id.pick_payment).setVisibility(checkIfPaymentAvailableToEdit(payment) ? View.VISIBLE : View.INVISIBLE);
                View pickView = paymentItem.findViewById(R.id.pick_payment_group);
                pickView.setId(ID_PICK_ITEM + itemId);
                pickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read from the view's current id rather than captured from
                        // itemId, so it stays correct after rows are renumbered by a deletion.
                        onPickPaymentClick(v.getId() - ID_PICK_ITEM);
                    }
                });
                View trashView = paymentItem.findViewById(R.id.trash_payment);
                // The trash icon shows only for users whose rules allow deleting payments. With no
                // user it is GONE.
                trashView.setVisibility(userInfo != null && userInfo.mUserRules.mCanDeletePayments ? View.VISIBLE : View.GONE);
                trashView.setId(ID_TRASH_ITEM + itemId);
                trashView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTrashPaymentClick(v.getId() - ID_TRASH_ITEM);
                    }
                });
                itemId++;
            }
        }
        showBalanceDue();

        ViewUtil.setViewText(R.id.comments, invoice.getComment(), this);
    }

    /**
     * Sets the billing contact name and email as they are. Each phone line is hidden when its
     * value is empty, or formatted and shown otherwise. showJobContactInfo below does the same for
     * the job views.
     */
    private void showCustomerContactInfo(Customer customer) {
        ViewUtil.setViewText(R.id.contact_name, customer.getContactName(), this);

        String phoneValue = customer.getOfficePhone();
        if (TextUtil.isEmpty(phoneValue)) {
            ViewUtil.showView(R.id.billing_phone_office, View.GONE, this);
        } else {
            ViewUtil.setViewText(R.id.billing_phone_office, getString(R.string.office_phone_format, phoneValue), this);
            ViewUtil.showView(R.id.billing_phone_office, this);
        }

        phoneValue = customer.getMobilePhone();
        if (TextUtil.isEmpty(phoneValue)) {
            ViewUtil.showView(R.id.billing_phone_mobile, View.GONE, this);
        } else {
            ViewUtil.setViewText(R.id.billing_phone_mobile, getString(R.string.mobile_phone_format, phoneValue), this);
            ViewUtil.showView(R.id.billing_phone_mobile, this);
        }

        ViewUtil.setViewText(R.id.contact_email, customer.getPrimaryEmail(), this);
    }

    private void showJobContactInfo(Customer customer) {
        ViewUtil.setViewText(R.id.job_contact_name, customer.getContactName(), this);

        String phoneValue = customer.getOfficePhone();
        if (TextUtil.isEmpty(phoneValue)) {
            ViewUtil.showView(R.id.job_phone_office, View.GONE, this);
        } else {
            ViewUtil.setViewText(R.id.job_phone_office, getString(R.string.office_phone_format, phoneValue), this);
            ViewUtil.showView(R.id.job_phone_office, this);
        }

        phoneValue = customer.getMobilePhone();
        if (TextUtil.isEmpty(phoneValue)) {
            ViewUtil.showView(R.id.job_phone_mobile, View.GONE, this);
        } else {
            ViewUtil.setViewText(R.id.job_phone_mobile, getString(R.string.mobile_phone_format, phoneValue), this);
            ViewUtil.showView(R.id.job_phone_mobile, this);
        }

        ViewUtil.setViewText(R.id.job_contact_email, customer.getPrimaryEmail(), this);
    }

    /**
     * Splits the invoice's customer into billing customer and job, as showInvoice does. Clear-job
     * appears only for a job, and pick-job appears once any customer is set. The customer icon
     * shows a highlighted plus until a customer is chosen, then an edit icon. The item icon
     * becomes highlighted only after a customer is chosen.
     */
    private void showPickButtons() {
        Invoice invoice = getCurrentRecord();
        Customer customer = invoice == null ? null : invoice.getCustomer();
        Customer parent = customer != null && customer.getParent() != null ? customer.getParent() : null;
        Customer job = null;
        if (parent != null) {
            job = customer;
            customer = parent;
        }

        ViewUtil.showView(R.id.button_clear_job, job == null ? View.GONE : View.VISIBLE, this);
        ViewUtil.showView(R.id.button_pick_job, customer == null ? View.GONE : View.VISIBLE, this);

        ImageView customerIcon = findViewById(R.id.button_pick_customer);
        ImageView itemIcon = findViewById(R.id.button_pick_item);
        customerIcon.setImageResource(customer == null ? R.drawable.icon_plus_highlighted : R.drawable.icon_edit);
        itemIcon.setImageResource(customer == null ? R.drawable.icon_plus : R.drawable.icon_plus_highlighted);
    }

    /**
     * Changes the record as well as the view. When tax is switched off, the tax section is hidden
     * and the invoice's tax is set to null. Otherwise the section is shown. On screens that are
     * not large, the rate button shows plus when the tax code matches no stored tax and edit when
     * it does.
     */
    private void updateTaxes(Invoice invoice) {
        View taxSection = findViewById(R.id.tax_section);
        ImageView taxRateButton = findViewById(R.id.pick_tax_rate);
        // && binds tighter than ||. Tax is off when the company is not taxable, or when a customer
        // is set and is not taxable. With no customer, only the company flag counts; a company not
        // yet loaded does not switch tax off.
        if (getApp().getCompany() != null && !getApp().getCompany().mIsTaxable || invoice.getCustomer() != null && !invoice.getCustomer().mIsTaxable) {
            if (taxSection != null) {
                taxSection.setVisibility(View.GONE);
            }

            taxRateButton.setVisibility(View.INVISIBLE);
            invoice.setTax(null);
        } else {
            if (taxSection != null) {
                taxSection.setVisibility(View.VISIBLE);
            }

            Tax tax = TaxDB.get().getRecordForCode(invoice.getTaxCode());
            if (!isLargeScreen()) {
                if (tax == null) {
                    taxRateButton.setImageResource(R.drawable.icon_plus);
                } else {
                    taxRateButton.setImageResource(R.drawable.icon_edit);
                }
            }
        }
    }

    /**
     * A tax code with no stored record shows a rate of 0 and the code "None". The subtotal, tax
     * and total come from the invoice's rounded values.
     */
    private void showTotals() {
        Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            Tax tax = TaxDB.get().getRecordForCode(invoice.getTaxCode());
            double taxRate = tax == null ? 0 : tax.mRate;
            String taxCode = tax == null ? "None" : tax.mTaxCode;
            String taxRateValue = String.format(getString(R.string.tax_rate_value), taxRate);
            String taxNameValue = String.format(getString(R.string.tax_name_value), taxCode);
            ViewUtil.setViewText(R.id.tax_rate_value, taxRateValue, this);
            ViewUtil.setViewText(R.id.tax_name_value, taxNameValue, this);
            ViewUtil.setViewText(R.id.subtotal, invoice.getRoundedSubTotal(), this);
            ViewUtil.setViewText(R.id.tax, invoice.getRoundedTaxTotal(), this);
            ViewUtil.setViewText(R.id.total, invoice.getRoundedTotal(), this);
        }
    }

    @Override
    protected boolean hasDiscardableChanges() {
        // Changes count as discardable only if the superclass agrees and the current record is
        // marked edited.
        return super.hasDiscardableChanges() && getCurrentRecord().isEdited();
    }

    @Override
    protected Invoice refreshCurrentRecord(String recordGuid) {
        // Returns null for any guid.
        return null;
    }

    /**
     * Empty by default. Called once for each confirmed payment deletion, after the payment is
     * added to mDeletedPayments and before its row is removed.
     */
    protected void onDeletePayment(Payment payment) {
    }
}
