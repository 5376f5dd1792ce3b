package com.dalmelio;

import com.dalmelio.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts data at the server stand-in the way another client of the backend would (its JSON API and
 * object store), and reads back what the app stored there.
 */
final class ServerData {
    private static final String API = "https://www.service.example/API/";

    private ServerData() {
    }

    /** Posts one JSON action (with the app's token, or else the seeded user's) and returns the reply. */
    static JSONObject post(String service, String action, JSONObject body) throws Exception {
        if (App.get() != null && App.get().getAccessToken() != null) {
            body.put("accesstoken", App.get().getAccessToken());
        } else if (!Set.of("UserLogin", "CreateCompany", "CreateUser").contains(action)) {
            JSONObject login = new JSONObject().put("username", AppTest.EMAIL).put("password", AppTest.PASSWORD);
            body.put("accesstoken", post("", "UserLogin", login).getJSONObject("userinfo").getString("accesstoken"));
        }
        body.put("action", action);
        JSONObject reply = new JSONObject(new String(http("POST", API + service, body.toString().getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8));
        if (reply.optInt("success") == 0) {
            throw new IllegalStateException(action + ": " + reply.optString("error"));
        }
        return reply;
    }

    /** A new company on the free plan with one user, as a sign-up makes them. */
    static void freeUser(String email, String password) throws Exception {
        JSONObject company = post("Companies", "CreateCompany", new JSONObject().put("company",
                new JSONObject().put("companyname", "Free Company").put("currency", "USD"))).getJSONObject("company");
        post("Users", "CreateUser", new JSONObject().put("user", new JSONObject().put("email", email)
                .put("password", password).put("firstname", "Free").put("lastname", "User")
                .put("companyguid", company.getString("companyguid"))));
    }

    /** A customer and an invoice with one line item for it; returns the invoice. */
    static JSONObject invoice() throws Exception {
        JSONObject customer = post("Customers", "CreateNewCustomers", new JSONObject().put("customers",
                new JSONArray().put(new JSONObject().put("companyname", "Acme Media")))).getJSONArray("customers").getJSONObject(0);
        JSONObject line = new JSONObject().put("name", "Service").put("description", "Service call")
                .put("quantity", "1").put("unitprice", "100.0").put("extensionprice", "100.0").put("taxable", "0");
        JSONObject invoice = new JSONObject().put("invoicetypeid", "1").put("customerguid", customer.getString("guid"))
                .put("termscode", "NET30").put("taxcode", "TX").put("lineitems", new JSONArray().put(line));
        return post("Invoices", "CreateNewInvoices", new JSONObject().put("invoices", new JSONArray().put(invoice)))
                .getJSONArray("invoices").getJSONObject(0);
    }

    /** A GET, POST or PUT on any host the stand-in serves; returns the reply's body. */
    static byte[] http(String method, String url, byte[] body) throws Exception {
        return http(method, url, body, "application/json;charset=UTF-8");
    }

    static byte[] http(String method, String url, byte[] body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        if (c.getResponseCode() >= 400) {
            throw new IllegalStateException(method + " " + url + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toByteArray();
        }
    }
}
