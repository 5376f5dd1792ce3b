/*
 * Tests of customers: adding, listing, searching, paging and refreshing, editing and deleting,
 * balance and aging, notes, jobs, picking a customer and job for a new invoice, and importing
 * phone contacts. Data is set up either through the screens (addAcme) or on the server through
 * ServerData.post, and the result is then read on screen through Driver. Intents to other apps are
 * taken from the application's record of started activities, and the contacts import reads from
 * PhoneContacts, installed as the contacts provider.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmelio.data.CustomerDB;
import com.dalmelio.ui.customer.CustomerActivity;
import com.dalmelio.ui.customer.CustomerEditActivity;
import com.dalmelio.ui.customer.CustomerListActivity;
import com.dalmelio.ui.customer.CustomerNoteListActivity;
import com.dalmelio.ui.customer.JobListActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Customers. */
public class CustomerTest extends AppTest {

    /** Home, Customers, add Acme Roofing with contact and billing address copied to shipping. */
    private Driver addAcme() {
        // Copying the billing address fills shipping before saving; the chain ends back on the
        // customer list.
        return loggedIn().tap("customers").tap("add_new")
                .type("company_name", "Acme Roofing").type("first_name", "Ann").type("last_name", "Lee")
                .type("email", "ann@acme.example").type("office_phone", "512-555-0111")
                .type("billing_address_1", "1 Main St").type("billing_city", "Austin")
                .tap("button_copy_billing").tap("button_save");
    }

    /** An invoice of the customer on the server, 100.00, due 40 days ago. */
    private static String lateInvoice(String customerGuid) throws Exception {
        // Dates are taken in UTC; dated 45 days ago and due 40 days ago, the invoice is 40 days
        // late, which falls in the 31 to 60 days bucket.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // One line item of quantity 1 at 100 gives the 100.00 total the aging and balance checks
        // expect.
        JSONObject invoice = new JSONObject().put("invoicetypeid", 1).put("customerguid", customerGuid)
                .put("invoicedate", today.minusDays(45).toString()).put("duedate", today.minusDays(40).toString())
                .put("lineitems", new JSONArray().put(new JSONObject().put("name", "Roof repair")
                        .put("quantity", "1").put("unitprice", "100").put("extensionprice", "100")));
        JSONObject reply = ServerData.post("Invoices", "CreateNewInvoices",
                new JSONObject().put("invoices", new JSONArray().put(invoice)));
        // Returns the number the server assigned, which the tests look for on screen.
        return reply.getJSONArray("invoices").getJSONObject(0).getString("invoicenumber");
    }

    /**
     * The added customer is listed and found by search; adding the same company
     * name again gives the existing customer; a swipe deletes it.
     */
    @Test
    public void addCustomerIsListedAndFound() {
        Driver d = addAcme();
        assertTrue(d.top() instanceof CustomerListActivity);
        assertEquals("Office: 512-555-0111", d.text("customer_phone"));
        // Search matches regardless of case here: acme finds Acme Roofing, and zebra hides it.
        d.type("searchText", "acme");
        assertTrue(d.shown("Acme Roofing"));
        d.type("searchText", "zebra");
        assertTrue(!d.shown("Acme Roofing"));
        // Saving a second customer with the same company name leaves one row, the existing
        // customer.
        d.type("searchText", "").tap("add_new").type("company_name", "Acme Roofing").tap("button_save");
        assertEquals(1, ((ListView) d.find("item_list")).getCount());
        Rows.swipeDelete(d, "Acme Roofing").tap("Yes");
        assertEquals(0, ((ListView) d.find("item_list")).getCount());
    }

    /** The list pages through the server's customers, and a pull to refresh brings in changes made elsewhere. */
    @Test
    public void customersPagedAndRefreshed() throws Exception {
        Driver d = loggedIn();
        JSONArray many = new JSONArray();
        // 105 customers named Customer 000 to Customer 104, zero-padded by %03d.
        for (int i = 0; i < 105; i++) {
            many.put(new JSONObject().put("companyname", String.format("Customer %03d", i)));
        }
        JSONArray made = ServerData.post("Customers", "CreateNewCustomers", new JSONObject().put("customers", many))
                .getJSONArray("customers");
        d.tap("customers");
        // All 105 rows are loaded, however many pages that takes.
        assertEquals(105, ((ListView) d.find("item_list")).getCount());
        // The first is marked deleted and Zeta Roofing is added, so after the refresh the count is
        // again 105 (105 - 1 + 1) but Customer 000 is gone.
        ServerData.post("Customers", "UpdateCustomers", new JSONObject().put("customers", new JSONArray()
                .put(new JSONObject().put("guid", made.getJSONObject(0).getString("guid")).put("deleted", "1"))));
        ServerData.post("Customers", "CreateNewCustomers", new JSONObject().put("customers", new JSONArray()
                .put(new JSONObject().put("companyname", "Zeta Roofing"))));
        ((SwipeRefreshLayout.OnRefreshListener) d.top()).onRefresh();
        d.settle();
        assertEquals(105, ((ListView) d.find("item_list")).getCount());
        assertTrue(!d.shown("Customer 000"));
        d.type("searchText", "zeta");
        assertTrue(d.shown("Zeta Roofing"));
    }

    /** The customer's balance and aging come from the server; phone, e-mail and address open the dialer, mail and map. */
    @Test
    public void viewCustomerShowsBalanceAgingAndDials() throws Exception {
        Driver d = addAcme();
        // The late invoice is created on the server for the guid the local database holds for Acme
        // Roofing.
        lateInvoice(CustomerDB.get().getRecordForName("Acme Roofing").getGuid());
        d.tap("Acme Roofing");
        assertTrue(d.top() instanceof CustomerActivity);
        assertEquals("Due: $100.00", d.text("activity_customer_header_balance"));
        assertEquals("1", d.text("aging_31_to_60_days_late_count"));
        assertEquals("100.00", d.text("aging_31_to_60_days_late_balance"));
        assertEquals("1 Main St\nAustin", d.text("company_primary_address"));
        // Each tap must start an outside screen with the given action; started returns scheme and
        // the part after it, such as tel:512-555-0111.
        assertEquals("tel:512-555-0111", started(d.tap("primary_contact_phone"), Intent.ACTION_DIAL));
        assertEquals("mailto:ann@acme.example", started(d.tap("primary_contact_email"), Intent.ACTION_SENDTO));
        assertEquals("geo:0,0?q=1 Main St\nAustin", started(d.tap("company_primary_location"), Intent.ACTION_VIEW));
    }

    /** The data of the last screen outside the app started with the action. */
    private static String started(Driver d, String action) {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so the loop drains every intent
        // recorded so far and keeps the last one with the action.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        // Fails with the action as message when no such screen was started.
        assertNotNull(action, last);
        return last.getData().getScheme() + ":" + last.getData().getSchemeSpecificPart();
    }

    /**
     * Editing a customer without a contact keeps the other customers' contacts; an
     * emptied name is refused and not saved; then delete the customer.
     */
    @Test
    public void editThenDeleteCustomer() {
        // Adds Cedar Lawn, opens it, and renames it with a phone of its own.
        Driver d = addAcme().tap("add_new").type("company_name", "Cedar Lawn").tap("button_save").tap("Cedar Lawn")
                .tap("action").type("company_name", "Cedar Lawn Care").type("office_phone", "512-555-0300").tap("button_save");
        assertEquals("Cedar Lawn Care", d.text("activity_customer_header_name"));
        // Searching Acme's number still finds its office phone, so editing Cedar Lawn left Acme's
        // contact unchanged.
        d.back().type("searchText", "0111");
        assertEquals("Office: 512-555-0111", d.text("customer_phone"));
        d.type("searchText", "").tap("Acme Roofing").tap("action");
        // With company and names emptied, saving is refused with a message and the edit screen
        // stays open.
        d.type("company_name", "").type("first_name", "").type("last_name", "").tap("button_save");
        assertTrue(d.shown("Enter a company name."));
        d.tap("OK");
        assertTrue(d.top() instanceof CustomerEditActivity);
        d.type("company_name", "Acme Roofing Co").type("first_name", "Ann").tap("button_save");
        assertTrue(d.top() instanceof CustomerActivity);
        assertEquals("Acme Roofing Co", d.text("activity_customer_header_name"));
        // Deleting from the edit screen, once confirmed, returns to the list without the customer.
        d.tap("action").tap("button_delete").tap("Yes");
        assertTrue(d.top() instanceof CustomerListActivity);
        assertTrue(!d.shown("Acme Roofing Co"));
    }

    /** The customer's unpaid invoice is listed under Activity. */
    @Test
    public void customerDocumentsListed() throws Exception {
        Driver d = addAcme();
        String number = lateInvoice(CustomerDB.get().getRecordForName("Acme Roofing").getGuid());
        d.tap("Acme Roofing").tap("activity");
        // The unpaid invoice is listed under Activity but not under paid invoices.
        assertEquals(number, d.text("invoice_number"));
        d.tap("paid_invoices");
        assertTrue(!d.shown(number));
    }

    /** Add a note (an empty one is refused) and read it in the list. */
    @Test
    public void addAndReadNote() {
        Driver d = addAcme().tap("Acme Roofing").tap("view_notes");
        assertTrue(d.top() instanceof CustomerNoteListActivity);
        assertTrue(d.shown("item_list_empty"));
        // Saving an empty note is refused with a message.
        d.tap("add_new").tap("button_save");
        assertTrue(d.shown("Type a note first."));
        d.tap("OK").type("note", "Called about the roof").tap("button_save");
        assertTrue(d.top() instanceof CustomerNoteListActivity);
        // The note shows the seeded user's name, and the empty and loading markers are gone.
        assertEquals("Demo User", d.text("user_name"));
        assertTrue(d.shown("Called about the roof"));
        assertTrue(!d.shown("item_list_empty"));
        assertTrue(!d.shown("loading"));
    }

    /** Notes opened from a job's invoice: after All Notes, Job Notes lists and adds the job's notes. */
    @Test
    public void jobNotesFromInvoiceStayWithTheJob() throws Exception {
        // A new invoice with a new customer and a new job Roof repair, then a line, then Notes
        // from the invoice's actions.
        Driver d = DocumentTest.newCustomer(loggedIn().tap("new_invoice"), "Acme Roofing")
                .tap("button_pick_job").tap("add_new").type("company_name", "Roof repair").tap("button_save");
        DocumentTest.newLine(d, "Widget", "10.00", "2").tap("button_action").tap("Notes");
        assertTrue(d.top() instanceof CustomerNoteListActivity);
        assertEquals("Acme Roofing", d.text("customer_company_name"));
        // Job Notes switches the header from the customer to the job.
        d.tap("job_notes");
        assertEquals("Roof repair", d.text("customer_company_name"));
        d.tap("add_new").type("note", "Replace the gutter").tap("button_save");
        assertTrue(d.shown("Replace the gutter"));
        // The note added is stored on the server under the job's guid, not the customer's.
        String job = CustomerDB.get().getRecordForName("Roof repair").getGuid();
        JSONArray notes = ServerData.post("Customers", "GetCustomerNotes", new JSONObject().put("customerguid", job))
                .getJSONArray("customer_notes");
        assertEquals(job, notes.getJSONObject(0).getString("customerguid"));
    }

    /** Values typed on the edit screen survive leaving the app and coming back before Done. */
    @Test
    public void editKeepsTypedValuesAfterLeavingTheApp() {
        Driver d = addAcme().tap("Acme Roofing").tap("action").type("company_name", "Acme Roofing Co");
        Activity edit = d.top();
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Runs the callbacks of leaving and returning in order on the same activity, without
        // destroying it, before Done is tapped.
        i.callActivityOnPause(edit);
        i.callActivityOnStop(edit);
        i.callActivityOnRestart(edit);
        i.callActivityOnStart(edit);
        i.callActivityOnResume(edit);
        d.tap("button_save");
        assertEquals("Acme Roofing Co", d.text("activity_customer_header_name"));
    }

    /** Add a job to the customer, see it listed, delete it. */
    @Test
    public void addListAndDeleteJob() {
        Driver d = addAcme().tap("Acme Roofing").tap("jobs");
        assertTrue(d.top() instanceof JobListActivity);
        // The job gets a name and a shipping address, is listed, and a swipe plus Yes deletes it.
        d.tap("add_new").type("company_name", "Roof repair").type("shipping_address_1", "9 Oak St").tap("button_save");
        assertTrue(d.top() instanceof JobListActivity);
        assertTrue(d.shown("Roof repair"));
        assertTrue(!d.shown("item_list_empty"));
        Rows.swipeDelete(d, "Roof repair").tap("Yes");
        assertTrue(!d.shown("Roof repair"));
    }

    /** In a new invoice, add the customer and its job from the pickers, then pick them from the lists. */
    @Test
    public void pickCustomerAndJobForDocument() {
        // Customers and jobs added from a new invoice's pickers are put on the invoice straight
        // away.
        Driver d = loggedIn().tap("new_invoice").tap("button_pick_customer").tap("add_new");
        d.type("company_name", "Acme Roofing").type("first_name", "Ann").tap("button_save");
        assertEquals("Acme Roofing", d.text("company_name"));
        d.tap("button_pick_job").tap("add_new").type("company_name", "Roof repair").tap("button_save");
        assertEquals("Roof repair", d.text("job_name"));
        // Picking the customer again clears the job, which then has to be picked anew.
        d.tap("button_pick_customer");
        d.tap("Acme Roofing");
        assertEquals("", d.text("job_name"));
        d.tap("button_pick_job");
        d.tap("Roof repair");
        assertEquals("Acme Roofing", d.text("company_name"));
        assertEquals("Roof repair", d.text("job_name"));
    }

    /**
     * Inserts one row of ContactsContract.Data for the lookup key and MIME type, with the rest
     * taken as column and value pairs turned into strings; an odd count of them throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void contact(String lookup, String mimeType, Object... columnsAndValues) {
        ContentValues v = new ContentValues();
        v.put("lookup", lookup);
        v.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            v.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /** After the disclosure and the permission, the phone's contacts with a name or e-mail are imported. */
    @Test
    public void importPhoneContacts() {
        // Installs PhoneContacts as the provider the contacts authority resolves to, so the rows
        // below are what the import reads.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // bob has a name, a primary e-mail, a mobile phone and an address with display name Stone
        // Works; cara has only an e-mail; nobody has only a work phone.
        contact("bob", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Bob", StructuredName.FAMILY_NAME, "Stone");
        contact("bob", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "bob@stone.example", ContactsContract.Data.IS_PRIMARY, 1);
        contact("bob", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "512-555-0199", Phone.TYPE, Phone.TYPE_MOBILE);
        contact("bob", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "5 Elm St", StructuredPostal.CITY, "Austin",
                ContactsContract.Contacts.DISPLAY_NAME, "Stone Works");
        contact("cara", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "cara@diaz.example");
        contact("nobody", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "512-555-0000", Phone.TYPE, Phone.TYPE_WORK);

        // OK accepts the disclosure; the permission is then granted and the result delivered
        // straight to the activity with request code 100.
        Driver d = loggedIn().tap("manage_account").tap("import_contacts").tap("OK");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        d.top().onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        d.settle();
        assertTrue(d.shown("Stone Works"));
        assertTrue(d.shown("cara@diaz.example"));
        // Only bob and cara have a name or an e-mail, so the list holds two rows.
        assertEquals(2, ((ListView) d.find("item_list")).getCount());
        // Selecting all and importing adds both as customers, Stone Works with its mobile number
        // as phone.
        d.tap("button_select_all").tap("action");
        d.back().tap("customers");
        assertTrue(d.shown("Stone Works"));
        assertEquals("Mobile: 512-555-0199", d.text("customer_phone"));
        assertTrue(d.shown("cara@diaz.example"));
    }
}
