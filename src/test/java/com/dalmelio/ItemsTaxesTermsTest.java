/*
 * Drives the app's screens from the logged-in home screen to add, edit and delete products and
 * services, tax rates and payment terms, and to use them on a new invoice. Each test taps and
 * types by view id or shown text through the Driver, checks that bad input is met with a message
 * dialog, and reads the result back. The rows helper reads the result from the list rows, and the
 * select helper sets spinners. The tests depend on data seeded for the logged-in company: a tax TX
 * at 8.25, and terms DUE and a Net 30 entry.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalmelio.ui.inventory.InventoryListActivity;
import com.dalmelio.ui.inventory.NewLineItemActivity;
import com.dalmelio.ui.tax.TaxListActivity;
import com.dalmelio.ui.terms.TermsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Products and services, taxes, payment terms. */
public class ItemsTaxesTermsTest extends AppTest {

    /** Texts of the views with the id in the rows of the list, top to bottom. */
    private static String rows(Driver d, int id) {
        // Reads only the rows the ListView has laid out (getChildCount), so it sees attached rows,
        // not the whole adapter. The short lists here fit on screen. Each text is followed by '|',
        // so two rows give "A|B|" and an empty list gives "".
        ListView list = (ListView) d.find("item_list");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Compares String.valueOf of each adapter entry with the wanted text. There is no break, so
     * the last match wins. If nothing matches, the final assert fails and shows what stayed
     * selected.
     */
    private static void select(Driver d, String spinnerId, String entry) {
        Spinner spinner = (Spinner) d.find(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
            }
        }
        assertEquals(entry, String.valueOf(spinner.getSelectedItem()));
    }

    /** Add (a missing name or a bad price is refused), list by name, edit, delete. */
    @Test
    public void itemsAddEditDelete() {
        Driver d = loggedIn().tap("manage_account").tap("Products and services").tap("add_new");
        // A price with no name is refused first with the name message.
        d.type("price", "2").tap("button_save");
        assertTrue(d.shown("Enter a name."));
        // After OK the typed fields keep their values, so only the bad price "two" is new here,
        // and it gets the price message.
        d.tap("OK").type("item_name", "Zinc").type("price", "two").tap("button_save");
        assertTrue(d.shown("Enter a price."));
        // The name typed before the refusal is still in its field, so this save creates the item
        // with price 2 and code A-2.
        d.tap("OK").type("price", "2").type("item_code", "A-2").tap("button_save");
        d.tap("add_new").type("item_name", "Anchor").type("price", "1.50").type("item_code", "B-1").tap("button_save");
        assertTrue(d.top() instanceof InventoryListActivity);
        // the seeded company sorts items by name
        assertEquals("B-1: Anchor|A-2: Zinc|", rows(d, com.dalmelio.nativeapp.R.id.name));
        // Tapping a row opens it for editing. After saving, the row detail shows the price with
        // two decimals (2.25 → $2.25) and zero on hand.
        d.tap("A-2: Zinc").type("price", "2.25").tap("button_save");
        assertTrue(d.shown("Product: Price: $2.25, On hand: 0"));
        // The swipe asks for confirmation, and "Yes" deletes the item.
        Rows.swipeDelete(d, "B-1: Anchor").tap("Yes");
        assertEquals("A-2: Zinc|", rows(d, com.dalmelio.nativeapp.R.id.name));
    }

    /**
     * With no items the picker goes to a new item: "Once" only adds the line, "Save" also
     * keeps the item, which is then picked for another line.
     */
    @Test
    public void pickOrCreateItemForDocumentLine() {
        // With no saved items, the item picker opens the new line item screen directly instead of
        // a list.
        Driver d = loggedIn().tap("new_invoice").tap("button_pick_item");
        assertTrue(d.top() instanceof NewLineItemActivity);
        d.type("item_name", "Labor").type("price", "40").type("units", "1").tap("button_once");
        // Units times price: 1 × 40 gives $40.00.
        assertEquals("$40.00", d.text("subtotal"));
        d.tap("button_pick_item");
        assertTrue(d.top() instanceof NewLineItemActivity);
        d.type("item_name", "Nails").type("price", "3").type("units", "2").tap("button_save");
        // Nails adds 2 × 3 = 6, so the subtotal goes from 40 to $46.00.
        assertEquals("$46.00", d.text("subtotal"));
        d.tap("button_pick_item");
        // The saved Nails item is now listed and opens with its price, so one unit adds 3, for
        // $49.00.
        d.tap("Nails").type("units", "1").tap("action");
        assertEquals("$49.00", d.text("subtotal"));
    }

    /** Add (a bad rate is refused; a new default replaces the old one), edit, delete and pick taxes. */
    @Test
    public void taxesAddEditDeletePick() {
        Driver d = loggedIn().tap("manage_account").tap("tax_rates").tap("add_new");
        d.type("tax_name", "CA").type("tax_rate", "seven").tap("button_save");
        assertTrue(d.shown("Enter a tax rate."));
        // A comma is taken as the decimal mark: "7,25" is later listed as 7.2500.
        d.tap("OK").type("tax_rate", "7,25").tap("tax_default").tap("button_save");
        // A zero rate is accepted as a valid rate.
        d.tap("add_new").type("tax_name", "DE").type("tax_rate", "0").tap("button_save");
        assertTrue(d.top() instanceof TaxListActivity);
        // Rates are listed with four decimals, so 8.5 appears as "TX: 8.5000" after the edit.
        d.tap("TX: 8.2500").type("tax_rate", "8.5").tap("button_save");
        Rows.swipeDelete(d, "DE: 0.0000").tap("Yes");
        assertEquals("CA: 7.2500|TX: 8.5000|", rows(d, com.dalmelio.nativeapp.R.id.tax_name_and_rate));
        ListView list = (ListView) d.find("item_list");
        // The default marker is shown only on the first row, CA.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.dalmelio.nativeapp.R.id.tax_default).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(com.dalmelio.nativeapp.R.id.tax_default).getVisibility());
        // Two backs return to the home screen.
        d.back().back().tap("new_invoice").tap("pick_tax_rate");
        d.tap("TX: 8.5000");
        assertEquals("TX", d.text("tax_name_value"));
        // On the document the rate is shown as a percent with two decimals: 8.5 → "8.50%".
        assertEquals("8.50%", d.text("tax_rate_value"));
    }

    /** Add (an empty description is refused), edit, delete terms; set a document's terms, class, date and number. */
    @Test
    public void termsAddEditDeleteAndDocumentTerms() {
        Driver d = loggedIn().tap("manage_account").tap("Payment terms").tap("add_new");
        // A code with no description is refused.
        d.type("terms_code", "NET15").tap("button_save");
        assertTrue(d.shown("Enter a description."));
        d.tap("OK").type("terms_desc", "Net 15 days").tap("button_save");
        assertTrue(d.top() instanceof TermsListActivity);
        d.tap("NET15").type("terms_desc", "Net fifteen").tap("button_save");
        // Deletes the seeded DUE terms, leaving the edited NET15 entry and the Net 30 entry.
        Rows.swipeDelete(d, "DUE").tap("Yes");
        assertEquals("Description: Net fifteen|Description: Net 30 days|", rows(d, com.dalmelio.nativeapp.R.id.detail));
        // "net1" matches code NET15 regardless of case, since the description "Net fifteen" has no
        // "1". So the filter looks at the code as well as the description.
        d.type("searchText", "net1");
        assertEquals("Description: Net fifteen|", rows(d, com.dalmelio.nativeapp.R.id.detail));
        // Clearing the search brings back the full list before leaving.
        d.type("searchText", "");
        d.back().back().tap("new_invoice").tap("button_edit_terms");
        select(d, "terms_code", "NET15");
        select(d, "invoice_class", "Retail");
        // Opens a DatePickerDialog. Its month argument is zero-based, so 0 is January, which is
        // shown as 01.
        d.tap("invoice_date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 0, 15);
        d.tap("OK").type("invoice_number", "A-100").tap("button_save");
        assertEquals("Payment terms: NET15", d.text("invoice_terms"));
        assertEquals("Class: Retail", d.text("invoice_class"));
        // Only the end is checked, because the label before ": A-100" comes from the document
        // type.
        assertTrue(d.text("invoice_number").endsWith(": A-100"));
        assertEquals("Invoice Date: 01/15/2026", d.text("invoice_date"));
    }
}
