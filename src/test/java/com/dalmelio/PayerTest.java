package com.dalmelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalmelio.App;
import com.dalmelio.ui.home.HomeActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

/**
 * Payment jobs: the stand-in also holds the company of standin/payments.json (pay@example.com,
 * every payment method, one open invoice of $100.00 to Acme Corp).
 */
public abstract class PayerTest extends AppTest {

    @Before
    public void seedPayer() throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandInServer");
        server.getMethod("seed", Path.class).invoke(null, Paths.get(PayerTest.class.getResource("/standin/payments.json").toURI()));
    }

    /** Logs the payer in from the launcher and opens the invoice from the invoice list. */
    protected Driver invoice() {
        Driver d = Driver.launch(null)
                .tap("select_login_or_create_account_fragment_login_btn")
                .type("login_fragment_email_et", "pay@example.com")
                .type("login_fragment_password_et", PASSWORD)
                .tap("login_fragment_login_btn");
        waitFor(d, () -> d.top() instanceof HomeActivity);
        d.tap("invoices");
        ListView list = (ListView) d.find("item_list");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        d.settle();
        return d;
    }

    /** Lets the app run (its clock too) until the condition holds. */
    protected static void waitFor(Driver d, BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            d.settle();
        }
        assertTrue("timed out on " + d.describe(), condition.getAsBoolean());
    }

    /** The text of a view that may not be showing yet ("" until it is). */
    protected static String shownText(Driver d, String id) {
        try {
            return d.text(id);
        } catch (IllegalArgumentException notShowing) {
            return "";
        }
    }

    protected static WebView webView(Driver d) {
        return webView(d.top().getWindow().getDecorView());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page's script sends: AndroidJSContext.success(message), on the WebView's bridge thread. */
    protected static void pageSays(Driver d, String message) throws Exception {
        Object bridge = shadowOf(webView(d)).getJavascriptInterface("AndroidJSContext");
        Throwable[] failed = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                bridge.getClass().getMethod("success", String.class).invoke(bridge, message);
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        d.settle();
    }

    /** Posts one JSON action to the server stand-in as the logged-in user (what a payment page's server does). */
    protected static JSONObject server(String action, JSONObject request) throws Exception {
        request.put("action", action).put("accesstoken", App.get().getAccessToken());
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/API/Invoices").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The payer's invoice as the stand-in holds it. */
    protected static JSONObject serverInvoice() throws Exception {
        return server("GetInvoices", new JSONObject()).getJSONArray("invoices").getJSONObject(0);
    }

    /** Records a payment at the stand-in, as a payment page or PayPal's notification does. */
    protected static void serverPays(String type, String amount) throws Exception {
        JSONObject payment = new JSONObject().put("invoiceguid", serverInvoice().getString("guid"))
                .put("paymenttype", type).put("paymentamount", amount);
        server("ApplyPayments", new JSONObject().put("payments", new JSONArray().put(payment)));
    }
}
