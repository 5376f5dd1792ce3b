package com.dalmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.dalmelio.ui.invoice.InvoiceActivity;
import com.dalmelio.ui.invoice.PreviewActivity;
import com.dalmelio.ui.payment.PaymentActivity;
import com.dalmelio.ui.payment.paystand.PaystandManualEntryActivity;
import com.dalmelio.ui.payment.stripe.StripeCardEntryActivity;
import com.dalmelio.ui.payment.web_payment.WebPaymentActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Recording and taking payments on a document, from Pay now on the invoice. */
public class PaymentTest extends PayerTest {

    /** A check payment with its number lands on the document and lowers the balance. */
    @Test
    public void checkPaymentLowersTheBalance() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Check")
                .type("detail", "1234").type("amount", "40").tap("button_save");
        assertTrue(d.top() instanceof InvoiceActivity);
        assertEquals("($40.00)", d.text("payment_amount"));
        assertEquals("$60.00", d.text("balance_due"));
        JSONObject payment = serverInvoice().getJSONArray("payments").getJSONObject(0);
        assertEquals("1234", payment.getString("transactionid"));
        assertEquals(60.0, serverInvoice().getDouble("balance"), 0.001);
    }

    /** A zero amount is not recorded; more than the balance is, and the document is paid. */
    @Test
    public void zeroIsIgnoredAndMoreThanTheBalancePaysInFull() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Cash").type("amount", "0").tap("button_save");
        assertTrue(d.top() instanceof PaymentActivity);
        assertEquals(0, serverInvoice().getJSONArray("payments").length());

        d.type("amount", "150").tap("button_save");
        assertTrue(d.top() instanceof InvoiceActivity);
        assertEquals("$-50.00", d.text("balance_due"));
        assertEquals("PAID", serverInvoice().getString("status"));
    }

    /** An amount with a second decimal point is refused, not recorded as its leading part. */
    @Test
    public void aMistypedAmountIsRefused() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Cash").type("amount", "40.0.5").tap("button_save");
        assertTrue(d.top() instanceof PaymentActivity);
        assertTrue(d.shown("Enter a valid amount."));
        assertEquals(0, serverInvoice().getJSONArray("payments").length());
    }

    /** A valid card gets a Stripe token (from the stand-in's Stripe), which the server charges. */
    @Test
    public void stripeTokenIsCharged() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Pay with Stripe").type("amount", "25").tap("button_save")
                .type("manual_entry_card_field", "4242424242424242").type("manual_entry_month_field", "12")
                .type("manual_entry_year_field", "30").type("manual_entry_cvv_field", "123").tap("btnPay");
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        assertEquals("$75.00", d.text("balance_due"));
        assertTrue(serverInvoice().getJSONArray("payments").getJSONObject(0).getString("transactionid").startsWith("txn_"));
    }

    /** A card number failing the app's check is not sent; a card Stripe refuses (expired) shows Stripe's message. */
    @Test
    public void stripeRefusesABadNumberAndAnExpiredCard() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Pay with Stripe").tap("button_save")
                .type("manual_entry_card_field", "4242424242424241").type("manual_entry_month_field", "12")
                .type("manual_entry_year_field", "30").type("manual_entry_cvv_field", "123").tap("btnPay");
        assertEquals("Check the card number.", d.text("message"));

        d.tap("OK").type("manual_entry_card_field", "4242424242424242").type("manual_entry_year_field", "20").tap("btnPay");
        waitFor(d, () -> shownText(d, "message").equals("Your card's expiration year is invalid."));
        assertTrue(d.top() instanceof StripeCardEntryActivity);
        assertEquals(0, serverInvoice().getJSONArray("payments").length());
    }

    /** The Paystand fee is added to the amount, and the page's token pays the document. */
    @Test
    public void paystandChargesTheAmountWithItsFee() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Pay with Paystand").type("amount", "50");
        waitFor(d, () -> shownText(d, "new_amount").equals("$51.75"));
        assertEquals("Service fee: $1.75", d.text("service_fee"));

        d.tap("button_save");
        assertTrue(d.top() instanceof PaystandManualEntryActivity);
        Uri page = Uri.parse(shadowOf(webView(d)).getLastLoadedUrl());
        assertEquals("pay-paystand-key", page.getQueryParameter("pubKey"));
        assertEquals("51.75", page.getQueryParameter("amount"));

        pageSays(d, "{\"id\":\"tok_ps_1\",\"payerId\":\"payer_9\"}");
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        assertEquals("$48.25", d.text("balance_due"));
        assertEquals("payer_9", serverInvoice().getJSONArray("payments").getJSONObject(0).getString("payerId"));
    }

    /** The hosted page takes the card; on its success message the document is read again. */
    @Test
    public void webPaymentReReadsTheDocument() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Pay by card");
        assertTrue(d.top() instanceof WebPaymentActivity);
        Uri page = Uri.parse(shadowOf(webView(d)).getLastLoadedUrl());
        assertEquals("view.payments.example", page.getHost());
        assertEquals("23", page.getQueryParameter("paymentoptionid"));
        assertEquals(serverInvoice().getString("guid"), page.getQueryParameter("invoiceurl"));
        assertEquals("pay-stax", page.getQueryParameter("payname"));

        serverPays("Credit Card", "100.00");
        pageSays(d, "{\"success\":true,\"message\":\"Paid\"}");
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        assertEquals("$0.00", d.text("balance_due"));
    }

    /** The customer is sent to PayPal; coming back, the document is read again. */
    @Test
    public void payPalReReadsTheDocument() throws Exception {
        Driver d = invoice().tap("Pay now").tap("Pay with PayPal");
        assertTrue(d.top() instanceof PreviewActivity);
        Uri page = Uri.parse(shadowOf(webView(d)).getLastLoadedUrl());
        assertEquals("www.paypal.com", page.getHost());
        assertEquals("pay@example.com", page.getQueryParameter("business"));
        assertEquals("100", page.getQueryParameter("amount"));
        assertTrue(page.getQueryParameter("notify_url").endsWith(serverInvoice().getString("guid")));

        serverPays("PayPal", "30.00");
        d.back();
        waitFor(d, () -> d.top() instanceof InvoiceActivity);
        assertEquals("$70.00", d.text("balance_due"));
    }
}
