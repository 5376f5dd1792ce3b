package com.dalmelio;

import com.dalmelio.App;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/** Puts records on the server stand-in as the logged-in user, as if made on another device. */
final class ServerData {
    private ServerData() {
    }

    static JSONObject post(String service, String action, JSONObject body) throws Exception {
        body.put("action", action).put("accesstoken", App.get().getAccessToken());
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://www.service.example/API/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
