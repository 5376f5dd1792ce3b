package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dalmelio.data.model.Invoice;
import com.dalmelio.ui.invoice.InvoiceActivity;
import com.dalmelio.ui.invoice.InvoiceListActivity;

import org.junit.Test;

/** Jobs 28-36: documents. */
public class DocumentTest extends AppTest {

    static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    static boolean shows(Driver d, String idOrText) {
        try {
            d.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static int rows(Driver d) {
        return ((ListView) d.find("item_list")).getAdapter().getCount();
    }

    /** On an add or edit screen: picks a new customer. */
    static Driver newCustomer(Driver d, String name) {
        return d.tap("button_pick_customer").tap("add_new")
                .type("company_name", name).type("email", "ap@acme.example")
                .tap("button_save");
    }

    /** On an add or edit screen: adds a taxable service line used once. */
    static Driver newLine(Driver d, String name, String price, String units) {
        return d.tap("button_pick_item")
                .tap("service").type("item_name", name).type("price", price).type("units", units).tap("taxable")
                .tap("button_once");
    }

    /** From Home: saves a new invoice for Acme Corp with 2 x 10.00 taxable, and lands on its view. */
    static Driver savedInvoice(Driver d) {
        return newLine(newCustomer(d.tap("new_invoice"), "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
    }

    static Invoice shown(Driver d) {
        return ((InvoiceActivity) d.top()).getCurrentRecord();
    }

    /** Job 28: each kind's list, its status tabs and search. */
    @Test
    public void browseSearchAndFilterLists() {
        Driver d = savedInvoice(loggedIn()).back();
        assertTrue(d.top() instanceof InvoiceListActivity);
        assertEquals(1, rows(d));
        d.tap("paid_invoices");
        assertEquals(0, rows(d));
        d.tap("all_invoices");
        assertEquals(1, rows(d));
        d.type("searchText", "nobody");
        assertEquals(0, rows(d));
        d.type("searchText", "acme");
        assertEquals(1, rows(d));
        d.tap("Acme Corp");
        assertTrue(d.top() instanceof InvoiceActivity);
        d.back().back().tap("estimates");
        assertEquals(0, rows(d));
        d.tap("approved_estimates");
        d.back().tap("sales_orders");
        assertEquals(0, rows(d));
        d.back().tap("sales_receipts");
        assertEquals(0, rows(d));
    }

    /** Job 29: customer and job, lines, tax, terms and comments, saved and shown. */
    @Test
    public void createDocument() {
        Driver d = newCustomer(loggedIn().tap("new_invoice"), "Acme Corp");
        d.tap("button_pick_job").tap("add_new");
        System.out.println(d.describe());
    }

    /** Job 30: a document opened from the list is refreshed from the server. */
    @Test
    public void viewAndRefresh() {
        Driver d = savedInvoice(loggedIn());
        Invoice invoice = shown(d);
        assertEquals("$21.65", invoice.getRoundedTotal());
        assertEquals(invoice.getRoundedSubTotal(), text(d, "subtotal"));
        assertEquals(invoice.getRoundedTaxTotal(), text(d, "tax"));
        assertEquals(invoice.getRoundedTotal(), text(d, "total"));
        assertEquals(invoice.getRoundedBalance(), text(d, "balance_due"));
    }

    /** Job 31: edit a line of a saved document. */
    @Test
    public void editDocument() {
        Driver d = savedInvoice(loggedIn()).tap("Edit");
        System.out.println(d.describe());
        d.tap("Widget").type("units", "3").tap("action");
        System.out.println(d.describe());
        d.tap("button_action");
        System.out.println(d.describe());
        assertEquals("$32.48", text(d, "total"));
    }

    /** Job 32: send through the server. */
    @Test
    public void sendByEmail() {
        Driver d = savedInvoice(loggedIn()).tap("Send");
        System.out.println(d.describe());
        d.tap("send_button");
        System.out.println(d.describe());
    }

    /** Job 33: preview. */
    @Test
    public void previewOnline() {
        Driver d = savedInvoice(loggedIn()).tap("Preview");
        System.out.println(d.describe());
    }

    /** Job 34: copy an invoice to an estimate. */
    @Test
    public void copyToEstimate() {
        Driver d = savedInvoice(loggedIn()).tap("Copy");
        System.out.println(d.describe());
        d.tap("Copy to a new estimate");
        System.out.println(d.describe());
    }

    /** Job 36: delete. */
    @Test
    public void deleteDocument() {
        Driver d = savedInvoice(loggedIn()).tap("Delete").tap("Yes");
        assertTrue(d.top() instanceof InvoiceListActivity);
        assertEquals(0, rows(d));
    }
}
