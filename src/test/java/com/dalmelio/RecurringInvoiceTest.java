package com.dalmelio;

import static com.dalmelio.DocumentTest.logIn;
import static com.dalmelio.DocumentTest.newCustomer;
import static com.dalmelio.DocumentTest.newLine;
import static com.dalmelio.DocumentTest.rows;
import static com.dalmelio.DocumentTest.seed;
import static com.dalmelio.DocumentTest.select;
import static com.dalmelio.DocumentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.RecurringInvoiceDB;
import com.dalmelio.data.model.RecurringInvoice;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.ui.invoice.AddInvoiceActivity;
import com.dalmelio.ui.invoice.InvoiceActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceActivity;
import com.dalmelio.ui.invoice.recurring.RecurringInvoiceActivityActivity;
import com.dalmelio.ui.widget.InlineDatePicker;

import org.threeten.bp.LocalDate;

import org.junit.Test;

/** Recurring invoices, from the app's start against the server stand-in. */
public class RecurringInvoiceTest extends AppTest {

    /** From Home: a recurring invoice made from the recurring list for Acme Corp, 2 x 10.00 taxable; lands on its view. */
    static Driver savedRecurring(Driver d) {
        d.tap("recurring_invoices").tap("ri_list_empty_view_create_invoice");
        return newLine(newCustomer(d, "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
    }

    static RecurringInvoice shown(Driver d) {
        return RecurringInvoiceDB.get().getRecordForGuid(d.top().getIntent().getStringExtra("InvoiceGUID"));
    }

    /** The list with its running / paused / all filters and search. */
    @Test
    public void browseRecurringInvoices() {
        Driver d = savedRecurring(loggedIn()).tap("Pause").back();
        assertEquals(1, rows(d));
        d.tap("tvRunning");
        assertEquals(0, rows(d));
        d.tap("tvPaused");
        assertEquals(1, rows(d));
        d.tap("tvAll").type("searchText", "nobody");
        assertEquals(0, rows(d));
        d.type("searchText", "acme");
        assertEquals(1, rows(d));
        d.tap("Acme Corp");
        assertEquals("Acme Corp", d.text("headerName"));
    }

    /** New invoice switched to recurring, every 2 days. */
    @Test
    public void createFromNewInvoice() {
        Driver d = loggedIn().tap("new_invoice").tap("btnRight");
        assertFalse(shows(d, "invoice_number"));
        d.type("etRecurringPeriod", "2");
        select(d, "spRecurringPeriodType", "Days");
        newLine(newCustomer(d, "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
        assertTrue(d.top() instanceof RecurringInvoiceActivity);
        assertEquals("Every 2 days", d.text("headerRecurringPeriod"));
        RecurringInvoice recurring = shown(d);
        assertEquals("$21.65", recurring.getRoundedTotal());
        assertEquals(recurring.getRoundedTotal(), d.text("total"));
        assertEquals(recurring.getRoundedTaxTotal(), d.text("tax"));
    }

    /** From the Invoices list: a period of 0 is refused; Save opens the new recurring invoice. */
    @Test
    public void createFromInvoiceList() {
        Driver d = loggedIn().tap("invoices").tap("add_new").tap("btnRight").type("etRecurringPeriod", "0");
        newLine(newCustomer(d, "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
        assertEquals("Enter how often the invoice repeats (a whole number above 0).", d.text("message"));
        d.tap("OK").type("etRecurringPeriod", "3").tap("button_action");
        assertTrue(d.top() instanceof RecurringInvoiceActivity);
        assertEquals("Every 3 months", d.text("headerRecurringPeriod"));
        assertEquals("$21.65", d.text("total"));
    }

    /** Recurring invoices stay hidden for a user who is neither on a subscription nor an admin. */
    @Test
    public void gatedBySubscriptionOrAdmin() throws Exception {
        seed("/standin/seed-recurring-gate.json");
        Driver d = logIn("clerk@example.com", "secret3");
        assertFalse(shows(d, "recurring_invoices"));
        AppPreferences.get().setUpdateUserAsked(true);   // the first-invoice setup was answered before
        d.tap("new_invoice");
        assertEquals(AddInvoiceActivity.class, d.top().getClass());
        assertFalse(shows(d, "switchOneTimeRecurring"));
    }

    /** Pause, resume and delete. */
    @Test
    public void pauseResumeAndDelete() {
        Driver d = savedRecurring(loggedIn()).tap("Pause");
        assertEquals("Paused", d.text("headerStatus"));
        assertFalse(shows(d, "headerNextInvoice"));
        d.tap("Resume");
        assertEquals("Running", d.text("headerStatus"));
        assertTrue(shows(d, "headerNextInvoice"));
        assertTrue(shows(d, "recent_invoice_date"));
        d.tap("Delete").tap("Yes");
        assertEquals(0, rows(d));
    }

    /** A recurring invoice whose customer is no longer on the device opens and pauses. */
    @Test
    public void viewWithoutCustomer() {
        Driver d = savedRecurring(loggedIn());
        CustomerDB.get().deleteRecord(shown(d).getCustomer());
        d.back();
        ListView list = (ListView) d.find("item_list");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        d.settle();
        assertTrue(d.top() instanceof RecurringInvoiceActivity);
        assertEquals("$21.65", d.text("total"));
        d.tap("Pause");
        assertEquals("Paused", d.text("headerStatus"));
    }

    /** A pull to refresh that the server refuses keeps the stored recurring invoices. */
    @Test
    public void failedRefreshKeepsTheList() throws Exception {
        Driver d = savedRecurring(loggedIn());
        String guid = shown(d).getGuid();
        d.back();
        // the server starts afresh, so it no longer knows this session's access token
        StandIn.start();
        ((SwipeRefreshLayout.OnRefreshListener) d.top()).onRefresh();
        d.settle();
        assertNotNull(RecurringInvoiceDB.get().getRecordForGuid(guid));
    }

    /** Edit on a recurring invoice that a sync has removed from the device closes the editor. */
    @Test
    public void editOfARemovedRecordCloses() {
        Driver d = savedRecurring(loggedIn());
        RecurringInvoiceDB.get().deleteRecord(shown(d));
        d.tap("Edit");
        assertTrue(d.top() instanceof RecurringInvoiceActivity);
    }

    /** Edit the period and a line. */
    @Test
    public void editRecurringInvoice() {
        Driver d = savedRecurring(loggedIn()).tap("Edit");
        d.type("etRecurringPeriod", "3");
        d.tap("Widget").type("units", "3").tap("action");
        d.tap("button_action");
        assertTrue(d.top() instanceof RecurringInvoiceActivity);
        assertEquals("Every 3 months", d.text("headerRecurringPeriod"));
        assertEquals("$32.48", d.text("total"));
    }

    /**
     * The invoices a recurring invoice made (the stand-in makes the one due on its start
     * date, yesterday), found by customer or number; Acme Media's invoice #1000 is not listed.
     */
    @Test
    public void invoicesMade() throws Exception {
        ServerData.invoice();
        Driver d = loggedIn().tap("recurring_invoices").tap("ri_list_empty_view_create_invoice");
        ((InlineDatePicker) d.find("datePicker")).setDate(LocalDate.now().minusDays(1));
        newLine(newCustomer(d, "Acme Corp"), "Widget", "10.00", "2").tap("button_action").tap("Activity");
        assertTrue(d.top() instanceof RecurringInvoiceActivityActivity);
        assertEquals(1, rows(d));
        d.type("searchText", "acme");
        assertEquals(1, rows(d));
        d.type("searchText", "100");
        assertEquals(1, rows(d));
        d.tap("Acme Corp");
        assertTrue(d.top() instanceof InvoiceActivity);
        assertEquals("$21.65", d.text("total"));
    }
}
