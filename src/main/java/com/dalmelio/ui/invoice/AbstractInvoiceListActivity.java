/*
 * Invoice-style list screen shared by the invoice, estimate, sales order and sales receipt lists,
 * chosen by the type passed to the constructor. That type picks the search hint, the add screen
 * opened by onAddNew and the filter used with the optional status in searchQuery. Rows, the launch
 * intent and results coming back from child screens all end in fireInvoiceActivity, which opens
 * InvoiceActivity with a GUID and type id. onGenericResult decides from the result extras whether
 * to open the new record, hand the result back to the caller or just refresh the list.
 */
package com.dalmelio.ui.invoice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dalmelio.App;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.AbstractDB;
import com.dalmelio.data.InvoiceSummaryDB;
import com.dalmelio.data.common.LazyList;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.ui.base.AbstractListDataActivity;
import com.dalmelio.ui.invoice.recurring.AddInvoiceOrRecurringActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceListActivity;
import com.dalmelio.util.Const;

import io.reactivex.Single;

public abstract class AbstractInvoiceListActivity extends AbstractListDataActivity<InvoiceSummary> {

    /**
     * Fixed per subclass; drives the hint, the add screen, the search filter and the type id sent
     * to InvoiceActivity.
     */
    private final Const.InvoiceType invoiceType;
    /**
     * Status filter read by searchQuery on every search; null until filterByStatus sets it.
     */
    public Const.InvoiceStatus invoiceStatus;
    protected AbstractInvoiceListActivity(Const.InvoiceType invoiceType) {
        super(getSearchTextId(invoiceType), true);
        this.invoiceType = invoiceType;
    }

    @Override
    protected Single<Boolean> getShouldAutoRefresh() {
        return Single.just(true);
    }
    /**
     * A type that matches no case leaves the id at 0.
     */
    private static int getSearchTextId(Const.InvoiceType invoiceType) {
        int searchTextId = 0;
        switch (invoiceType) {
            case Invoice:
                searchTextId = R.string.hint_search_invoices;
                break;
            case Estimate:
                searchTextId = R.string.hint_search_estimates;
                break;
            case SalesOrder:
                searchTextId = R.string.hint_search_sales_orders;
                break;
            case SalesReceipt:
                searchTextId = R.string.hint_search_sales_receipts;
                break;
        }

        return searchTextId;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only on a fresh start, so recreating the activity with saved state does not open the
        // same invoice a second time.
        if (savedInstanceState == null) {

            final Intent intent = getIntent();
            // The launch intent may carry an InvoiceGUID, and then the list opens that invoice
            // straight away, using this list's type id.
            final String invoiceGuid = intent == null ? null : intent.getStringExtra("InvoiceGUID");
            if (invoiceGuid != null) {
                fireInvoiceActivity(invoiceGuid);
            }
        }
    }

    @Override
    protected void onAddNew() {
        // figure what activity to call depending on the type of list
        Class<?> activityClass = null;
        switch (invoiceType) {
            case Invoice:
                // Invoices open a chooser between one-off and recurring invoices only when the app
                // says recurring should be shown.
                activityClass = App.get().shouldShowRecurring()
                        ? AddInvoiceOrRecurringActivity.class
                        : AddInvoiceActivity.class;
                break;
            case Estimate:
                activityClass = AddEstimateActivity.class;
                break;
            case SalesOrder:
                activityClass = AddSalesOrderActivity.class;
                break;
            case SalesReceipt:
                activityClass = AddSalesReceiptActivity.class;
                break;
        }

        fireGenericIntent(activityClass);
    }

    @Override
    protected void onClickRow(AbstractDataAdapter<InvoiceSummary> adapter, int position, boolean openInvoice) {
        final InvoiceSummary invoice = adapter.getItem(position);
        // A position with no item is ignored.
        if (invoice != null) {
            onInvoiceSelected(invoice, openInvoice);
        }
    }

    @Override
    protected AbstractDB<InvoiceSummary> getDatabase() {
        return InvoiceSummaryDB.get();
    }

    @Override
    protected AbstractDataAdapter<InvoiceSummary> onCreateAdapter() {
        // Data comes from the same database as getDatabase, and the company's send-from-server
        // flag is passed on to the adapter.
        return new InvoiceListAdapter(new LazyList<InvoiceSummary>(null, getDatabase()), getApp().getCompany().mSendInvoiceFromServer);
    }

    @Override
    protected Cursor searchQuery(String query) {
        return InvoiceSummaryDB.get().search(invoiceType, invoiceStatus, query);
    }

    /**
     * Setting a status reruns the current search, so the visible rows match the new filter at
     * once.
     */
    protected void filterByStatus(Const.InvoiceStatus status) {
        this.invoiceStatus = status;
        refreshSearch(); // refresh search when new status filter value is set
    }

    @Override
    protected void onGenericResult(boolean requestSucceeded, Intent data) {
        super.onGenericResult(requestSucceeded, data);

        if (requestSucceeded) {
            // A missing result extra counts as 0, which reaches the final refresh branch unless a
            // constant equals 0.
            int invoiceResultId = data != null ? data.getIntExtra("InvoiceResult", 0) : 0;
            // INVOICE_ADDED is only possible when data is non-null, so data needs no null check in
            // this branch.
            if (invoiceResultId == Const.INVOICE_ADDED && data.hasExtra("RecurringInvoiceId")) {
                // A new recurring invoice opens from the recurring list, as on Home.
                ensureLoggedInAndStartActivity(RecurringInvoiceListActivity.class, data.getStringExtra("RecurringInvoiceId"));
            } else if (invoiceResultId == Const.INVOICE_ADDED) {
                final String invoiceGuid = data.getStringExtra("InvoiceGUID");
                // A missing type extra falls back to this list's own type id, so a plain
                // INVOICE_ADDED result opens the record here.
                final int invoiceTypeId = data.getIntExtra("InvoiceTypeId", Const.getInvoiceTypeId(invoiceType));
                final Const.InvoiceType resultInvoiceType = Const.getInvoiceType(invoiceTypeId);

                // if new invoice was selected, then refresh our records and open it.
                if (resultInvoiceType == invoiceType) {
                    refreshSearch();
                    fireInvoiceActivity(invoiceGuid, invoiceTypeId);
                }
            } else if (invoiceResultId == Const.INVOICE_COPIED) {
                final String invoiceGuid = data.getStringExtra("InvoiceGUID");
                // Unlike INVOICE_ADDED, a missing type extra falls back to 0 here, not to this
                // list's type.
                final int invoiceTypeId = data.getIntExtra("InvoiceTypeId", 0);
                final Const.InvoiceType resultInvoiceType = Const.getInvoiceType(invoiceTypeId);

                // if new invoice was selected, then refresh our records and open it.
                if (resultInvoiceType == invoiceType) {
                    refreshSearch();
                    fireInvoiceActivity(invoiceGuid, invoiceTypeId);
                } else if (resultInvoiceType != null) {// if we are converting to another type of invoice
                    finishActivity(true, data);
                }
            } else {
                // Any other successful result, and every failed one below, only reloads the rows.
                refreshSearch();// refresh loaded data
            }
        } else {
            refreshSearch();// refresh loaded data
        }
    }

    private void onInvoiceSelected(InvoiceSummary invoice, boolean openInvoice) {
        if (openInvoice) {
            fireInvoiceActivity(invoice.getGuid());
        }
    }

    private void fireInvoiceActivity(String invoiceGuid) {
        fireInvoiceActivity(invoiceGuid, Const.getInvoiceTypeId(invoiceType));
    }

    private void fireInvoiceActivity(String invoiceGuid, int invoiceTypeId) {
        final Intent intent = new Intent(this, InvoiceActivity.class);
        // Clears any half-entered invoice input in the app before InvoiceActivity starts, so it
        // does not begin with values from an earlier edit.
        getApp().setCurrentInvoiceInput(null);// clear entered values
        intent.putExtra("InvoiceGUID", invoiceGuid);
        intent.putExtra("InvoiceTypeId", invoiceTypeId);
        fireGenericIntent(intent);
    }
}
