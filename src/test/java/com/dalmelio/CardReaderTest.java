/*
 * Tests of card payments on an invoice through the card reader screens: a reader sale with
 * signature, a reader start after storage is refused, a cleared amount, a declined sale and keyed
 * entry. PayerTest supplies invoice(), waitFor and serverInvoice to open the invoice and read it
 * back from the server. Reader work runs asynchronously, so waitFor polls until the expected
 * activity or status text appears before the next step. Granted permissions choose the route: with
 * the reader permissions the amount leads to G1PCardActivity, without them the screen offers keyed
 * entry.
 */
package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmelio.ui.invoice.InvoiceActivity;
import com.dalmelio.ui.payment.g1p.G1PCardActivity;
import com.dalmelio.ui.payment.g1p.G1PManualEntryActivity;
import com.dalmelio.ui.payment.g1p.G1PPaymentActivity;
import com.dalmelio.ui.payment.g1p.G1PSignatureActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Card payments through the card reader SDK and its gateway (stand-ins). */
public class CardReaderTest extends PayerTest {

    /** The user allows what the reader screen asks for (without it the screen only offers keyed entry). */
    private static void grantReaderPermissions() {
        // Location, microphone and storage are the permissions the reader screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The reader reads the card, the customer signs, the gateway approves, the payment lands. */
    @Test
    public void readerPaymentWithSignature() throws Exception {
        grantReaderPermissions();
        // The fee shown on 50 is 1.55, and the total adds it: 50 + 1.55 = 51.55.
        Driver d = invoice().tap("Pay now").tap("Pay with card reader").type("amount", "50");
        assertEquals("Service fee: $1.55", d.text("service_fee"));
        assertEquals("51.55", d.text("new_amount"));

        d.tap("button_save");
        waitFor(d, () -> d.top() instanceof G1PSignatureActivity);
        sign(d);
        // The action button shows only once something is drawn; erase hides it again as INVISIBLE,
        // not GONE.
        assertEquals(View.VISIBLE, d.top().findViewById(id(d, "action")).getVisibility());
        d.tap("erase");
        assertEquals(View.INVISIBLE, d.top().findViewById(id(d, "action")).getVisibility());
        sign(d);
        d.tap("action");
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        // The invoice's 100.00 balance less the 51.55 charged leaves 48.45, so the fee counts
        // toward the payment.
        assertEquals("$48.45", d.text("balance_due"));
        JSONObject payment = serverInvoice().getJSONArray("payments").getJSONObject(0);
        assertTrue(payment.getString("transactionid").startsWith("GlobalOne-mobile-G1P"));
    }

    /** Location and audio allowed: the storage the system refuses since Android 13 does not stop the reader. */
    @Test
    public void readerStartsWhenTheSystemRefusesStorage() throws Exception {
        // Storage is left out, so the screen asks again; below every permission it asked for is
        // answered as denied, delivered straight to onRequestPermissionsResult with the request's
        // own code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        Driver d = invoice().tap("Pay now").tap("Pay with card reader").type("amount", "50").tap("button_save");
        ShadowActivity.PermissionsRequest asked = shadowOf(d.top()).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        d.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        waitFor(d, () -> d.top() instanceof G1PSignatureActivity);
    }

    /** A cleared amount drops the total with the fee, so no earlier total goes to the reader. */
    @Test
    public void clearedAmountIsNotPaid() throws Exception {
        grantReaderPermissions();
        // Emptying the amount hides the total, and saving stays on G1PPaymentActivity instead of
        // starting the reader.
        Driver d = invoice().tap("Pay now").tap("Pay with card reader").type("amount", "50").type("amount", "");
        assertFalse(d.shown("new_amount"));
        d.tap("button_save");
        assertTrue(d.top() instanceof G1PPaymentActivity);
    }

    /** A sale the gateway declines is shown as declined and nothing is recorded. */
    @Test
    public void declinedSaleIsNotRecorded() throws Exception {
        grantReaderPermissions();
        Driver d = invoice().tap("Pay now").tap("Pay with card reader").type("amount", "1500").tap("button_save");
        // The card activity is kept because its status text is read after the signature screen
        // opens on top of it.
        Activity card = d.top();
        assertTrue(card instanceof G1PCardActivity);
        waitFor(d, () -> d.top() instanceof G1PSignatureActivity);
        sign(d);
        d.tap("action");
        TextView status = card.findViewById(id(d, "cardreader_status"));
        // The gateway declines 1500; the status reaches Declined and the invoice has no payment.
        waitFor(d, () -> "Declined".contentEquals(status.getText()));
        assertEquals(0, serverInvoice().getJSONArray("payments").length());
    }

    /** With no reader allowed, a keyed card is checked by the app, then paid through the payment API. */
    @Test
    public void keyedCardPayment() throws Exception {
        // No permissions are granted, so keyed entry is taken; the first card number differs from
        // the accepted one only in its last digit, and the app rejects it before any payment call.
        Driver d = invoice().tap("Pay now").tap("Pay with card reader").tap("button_save").tap("g1p_pay_manually")
                .type("manual_entry_card_holder_field", "Ann Acme").type("manual_entry_card_field", "4111111111111112")
                .type("manual_entry_month_field", "12").type("manual_entry_year_field", "30")
                .type("manual_entry_cvv_field", "123").type("manual_entry_postal_code_field", "78701").tap("btnPay");
        assertEquals("Check the card number.", d.text("message"));
        assertTrue(d.top() instanceof G1PManualEntryActivity);

        d.tap("OK").type("manual_entry_card_field", "4111111111111111").tap("btnPay");
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        // The keyed payment records 103.09 on the 100.00 balance, leaving -3.09.
        assertEquals("$-3.09", d.text("balance_due"));
        assertEquals(103.09, serverInvoice().getJSONArray("payments").getJSONObject(0).getDouble("paymentamount"), 0.001);
    }

    /**
     * Resolves an id by name at run time from the top activity's package; getIdentifier returns 0
     * for an unknown name.
     */
    private static int id(Driver d, String name) {
        return d.top().getResources().getIdentifier(name, "id", d.top().getPackageName());
    }

    /** The customer draws one stroke on the signature pad. */
    private static void sign(Driver d) {
        // Three points make one stroke: a down, moves at 10 and 20 ms, and an up at 40 ms on the
        // last point.
        View pad = d.top().findViewById(id(d, "signature"));
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {60, 40}, {120, 30}};
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, points[2][0], points[2][1], 0));
        // settle lets the pad and the screen react before the caller checks the action button.
        d.settle();
    }
}
