package com.dalmelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalmelio.data.InvoiceDB;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.ui.invoice.InvoiceActivity;
import com.dalmelio.ui.invoice.InvoiceListActivity;
import com.dalmelio.ui.invoice.NewEstimateActivity;
import com.dalmelio.ui.invoice.PreviewActivity;
import com.dalmelio.ui.payment.PaymentEditActivity;
import com.dalmelio.util.Const;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** Documents, from the app's start against the server stand-in. */
public class DocumentTest extends AppTest {

    /** Adds the users of a seed file (test resource) to the stand-in. */
    static void seed(String resource) throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandInServer");
        server.getMethod("seed", Path.class).invoke(null, Paths.get(DocumentTest.class.getResource(resource).toURI()));
    }

    /** Starts the app and logs in as the given user. */
    static Driver logIn(String email, String password) {
        return Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", email)
                .type("login_fragment_password_et", password)
                .tap("login_fragment_login_btn");
    }

    static boolean shows(Driver d, String idOrText) {
        try {
            d.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Clicks a view the screen made at run time (payment rows have numbered ids). */
    static Driver click(Driver d, int id) {
        d.top().findViewById(id).performClick();
        d.settle();
        return d;
    }

    /** Selects a spinner's entry by its text. */
    static Driver select(Driver d, String id, String value) {
        Spinner spinner = (Spinner) d.find(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
            }
        }
        d.settle();
        return d;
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

    /** From Home: saves a new invoice for Acme Corp with 2 x 10.00 taxable (8.25%), and lands on its view. */
    static Driver savedInvoice(Driver d) {
        return newLine(newCustomer(d.tap("new_invoice"), "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
    }

    /** The shown document as stored on the device. */
    static Invoice shown(Driver d) {
        return InvoiceDB.get().getRecordForGuid(d.top().getIntent().getStringExtra("InvoiceGUID"));
    }

    /** The totals shown are those the app's Invoice computes from its lines. */
    static void assertTotals(Driver d, String total, String balance) {
        Invoice invoice = shown(d);
        assertEquals(total, invoice.getRoundedTotal());
        assertEquals(invoice.getRoundedSubTotal(), d.text("subtotal"));
        assertEquals(invoice.getRoundedTaxTotal(), d.text("tax"));
        assertEquals(total, d.text("total"));
        if (balance != null) {
            assertEquals(balance, invoice.getRoundedBalance());
            assertEquals(balance, d.text("balance_due"));
        }
    }

    /** The invoice list's status tabs and search, and the other kinds' lists. */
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
        assertEquals("Acme Corp", d.text("activity_invoice_header_name"));
        for (String kind : new String[]{"estimates", "sales_orders", "sales_receipts"}) {
            d.back().back().tap(kind);
            assertEquals(kind, 0, rows(d));
        }
    }

    /** Customer and job, a line edited after adding, tax, terms and comments, saved and shown. */
    @Test
    public void createDocument() {
        Driver d = newCustomer(loggedIn().tap("new_invoice"), "Acme Corp");
        d.tap("button_pick_job").tap("add_new").type("company_name", "Main St site").tap("button_save");
        d.tap("button_pick_job").tap("Main St site");
        assertEquals("Main St site", d.text("job_name"));
        newLine(d, "Widget", "10.00", "2");
        d.tap("Widget").type("units", "3").tap("action");
        d.tap("pick_tax_rate").tap("TX: 8.2500");
        d.tap("button_edit_comments").type("comments", "Thank you").tap("button_save");
        select(d.tap("button_edit_terms"), "terms_code", "DUE").tap("button_save");
        assertEquals("Payment terms: DUE", d.text("invoice_terms"));
        d.tap("button_action");
        assertEquals("Main St site", d.text("to_ship_name"));
        assertEquals("DUE", d.text("invoice_terms"));
        assertEquals("Thank you", shown(d).getComment());
        assertTotals(d, "$32.48", "$32.48");
    }

    /** From the launcher's New Estimate entry: saving ends on the new estimate. */
    @Test
    public void newEstimateFromLauncher() {
        loggedIn();
        Driver d = Driver.launch(new Intent().putExtra("MainLaunchMode", Const.MainLaunchMode.NewEstimate.ordinal()));
        assertTrue(d.top() instanceof NewEstimateActivity);
        newLine(newCustomer(d, "Acme Corp"), "Widget", "10.00", "2").tap("button_action");
        assertTrue(d.top() instanceof InvoiceActivity);
        assertEquals(Const.InvoiceType.Estimate, shown(d).mInvoiceType);
        assertEquals("Estimate", d.text("invoice_type"));
    }

    /** No save without a customer; a document without lines saves but offers no Send. */
    @Test
    public void saveChecksCustomerAndLines() {
        Driver d = newLine(loggedIn().tap("new_invoice"), "Widget", "10.00", "2").tap("button_action");
        assertTrue(shows(d, "Choose a customer before saving."));
        d.tap("OK").tap("trash").tap("Yes");
        newCustomer(d, "Acme Corp").tap("button_action");
        assertTrue(d.top() instanceof InvoiceActivity);
        assertEquals(0, rows(d));
        assertFalse(shows(d, "Send"));
        assertTrue(shows(d, "Edit"));
    }

    /** A document opened from the list is refreshed from the server over a stale local copy. */
    @Test
    public void viewRefreshesFromServer() {
        Driver d = savedInvoice(loggedIn());
        Invoice stale = shown(d);
        stale.setInvoiceNumber("stale");
        InvoiceDB.get().updateRecord(stale);
        d.back().tap("Acme Corp");
        assertEquals("1000", d.text("invoice_number"));
        assertEquals("Widget", d.text("name"));
        assertTotals(d, "$21.65", "$21.65");
    }

    /** Edit a line and a payment of a saved invoice (an emptied amount is not saved), then delete the payment. */
    @Test
    public void editDocumentAndPayments() {
        Driver d = savedInvoice(loggedIn()).tap("Pay now").tap("btnCash").type("amount", "5.00").tap("button_save");
        assertTotals(d, "$21.65", "$16.65");
        d.tap("Edit");
        d.tap("Widget").type("units", "3").tap("action");
        click(d, 1500).type("amount", "").tap("button_save");
        assertTrue(d.top() instanceof PaymentEditActivity);
        d.type("amount", "6.00").tap("button_save");
        d.tap("button_action");
        assertTotals(d, "$32.48", "$26.48");
        d.tap("Edit");
        click(d, 2000).tap("Yes").tap("button_action");
        assertTotals(d, "$32.48", "$32.48");
    }

    /** Two payments deleted one after the other while editing: the second delete hits the row left. */
    @Test
    public void deleteTwoPaymentsInARow() {
        Driver d = savedInvoice(loggedIn()).tap("Pay now").tap("btnCash").type("amount", "5.00").tap("button_save");
        d.tap("Pay now").tap("btnCash").type("amount", "3.00").tap("button_save");
        assertTotals(d, "$21.65", "$13.65");
        d.tap("Edit");
        click(d, 2000).tap("Yes");
        click(d, 2000).tap("Yes").tap("button_action");
        assertTotals(d, "$21.65", "$21.65");
    }

    /** Send through the server to a customer without an e-mail: the address is asked for and checked. */
    @Test
    public void sendThroughServer() {
        Driver d = loggedIn().tap("new_invoice").tap("button_pick_customer").tap("add_new")
                .type("company_name", "Acme Corp").tap("button_save");
        newLine(d, "Widget", "10.00", "2").tap("button_action").tap("Send");
        assertTrue(shows(d, "send_recipient_email"));
        d.tap("send_to_close");
        assertFalse(shows(d, "send_recipient_email"));
        d.tap("Send").type("send_recipient_email", "not an address").tap("send_to_next");
        assertTrue(shows(d, "send_recipient_email"));
        d.type("send_recipient_email", "ap@acme.example").tap("send_to_next");
        assertEquals("ap@acme.example", d.text("send_email"));
        d.tap("send_button");
        assertEquals("Invoice sent", d.text("sent_document_type"));
        d.tap("send_sent_close");
        assertFalse(shows(d, "sent_document_type"));
        assertTrue(d.text("activity_invoice_sent_date").startsWith("Sent "));
    }

    /** A company that does not send from the server hands the document to the device's mail app. */
    @Test
    public void sendThroughMailApp() throws Exception {
        seed("/standin/seed-mail-app.json");
        Driver d = savedInvoice(logIn("mailapp@example.com", "secret2")).tap("Send");
        Intent chooser = shadowOf(d.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"ap@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Your invoice (#1000) from Mail App Co", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(shown(d).mInvoiceURL));
    }

    /** The preview is given the document's URL. */
    @Test
    public void previewOnline() {
        Driver d = savedInvoice(loggedIn());
        String url = shown(d).mInvoiceURL;
        d.tap("Preview");
        assertTrue(d.top() instanceof PreviewActivity);
        assertEquals(url, shadowOf((WebView) d.find("web")).getLastLoadedUrl());
    }

    /** Copy an invoice to a new estimate, which then opens. */
    @Test
    public void copyToEstimate() {
        Driver d = savedInvoice(loggedIn()).tap("Copy");
        d.tap("Copy to a new estimate");
        assertEquals(Const.InvoiceType.Estimate, shown(d).mInvoiceType);
        assertEquals("Estimate", d.text("invoice_type"));
        assertTotals(d, "$21.65", null);
    }

    /** Approve an estimate; Approve leaves the menu, and the estimate list files it under Approved. */
    @Test
    public void approveEstimate() {
        Driver d = newLine(newCustomer(loggedIn().tap("new_estimate"), "Acme Corp"), "Widget", "10.00", "2")
                .tap("button_action").tap("Approve");
        assertEquals("Approved", d.text("activity_invoice_header_status"));
        assertEquals(Const.InvoiceStatus.Approved, shown(d).mStatus);
        assertFalse(shows(d, "Approve"));
        d.back().tap("open_estimates");
        assertEquals(0, rows(d));
        d.tap("approved_estimates");
        assertEquals(1, rows(d));
    }

    /** Delete a document; the list no longer has it. */
    @Test
    public void deleteDocument() {
        Driver d = savedInvoice(loggedIn()).tap("Delete").tap("Yes");
        assertTrue(d.top() instanceof InvoiceListActivity);
        assertEquals(0, rows(d));
    }
}
