package com.elvevo.core.admin.rest;

import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The card gateway's wire format. The gateway URL is the terminal's (string resource gatewayUrl or
 * gatewayLiveUrl in LIVE, gatewayDebugUrl or gatewayTestUrl in TEST, gatewayDevUrl in DEV); each
 * call is a POST of a JSON object to that URL followed by the action name, and the answer is a JSON
 * object.
 * <pre>
 * Every request carries:
 *   "terminalId"  the terminal id
 *   "dateTime"    "yyyy-MM-dd'T'HH:mm:ss'Z'" (UTC)
 *   "hash"        lower-case hex SHA-256 of terminalId + dateTime + secret (the secret itself is never sent)
 *   "mode"        "LIVE" | "TEST" | "DEV"
 *   "isvToken"    only when the app defines one
 *
 * POST {url}settings   {}
 *   -> {"currency": "USD", "features": {"allowMsrFallback": true},
 *       "revokedCaCertificates": ["A00000000392"]}          (RID + 2-character key index)
 *
 * POST {url}sale
 *   {"amount": "12.50", "currency": "USD", "transactionType": "SALE" | "OFFLINE_DECLINE",
 *    "entryMode": "SWIPE" | "EMV" | "KEYED" | "WALLET", "inputMethod": "SWIPE" | "TAP" | ...,
 *    "cardType": "VISA", "maskedPan": "400012******9017", "cardHolderName": "...",
 *    "deviceType": "WISEPAD", "deviceFirmware": "...", "serial": "...", "fallback": false,
 *    "fallbackReason": ..., "contactlessMsr": false,
 *    SWIPE: "ksn", "track" (track 2 as the hex of its characters; a real reader encrypts it under
 *           ksn, the reader stand-in sends it in clear, e.g. the hex of 4000123456789017=29122011000000000),
 *           "pinBlock" and "pinBlockKsn" when a PIN was entered
 *    EMV:   "ksn", "tlv" (EMV data, BER-TLV hex: 5A PAN, 57 track 2 equivalent, 5F24 expiry,
 *           9F02 amount, 9F26 cryptogram, 9F34 CVM results, 9F39 entry mode 05 chip / 07 tap, ...;
 *           tag hex may be in either case; in clear from the reader stand-in),
 *           "pinBlock", "pinBlockKsn", "encryptedC2" when present
 *    KEYED: "ksn", "encryptedData" (card number, hex), "expiryDate" (MMYY)
 *    "signature": [[x1, y1, x2, y2, ...], ...]  strokes, when the cardholder signed}
 *   -> {"code": "A" (approved) | "D" (declined), "description": "APPROVED",
 *       "uniqueRef": "transaction id", "approvalCode": "123456", "cardReference": optional}
 *
 * POST {url}reversal   {"uniqueRef": "...", "device": "...", "reason": "...", "reversalData": "..."}
 *   -> {"code": "A" | "D", "description": "..."}
 * POST {url}closebatch {}  -> {"code": "A", "description": "..."}
 * POST {url}securecard {"action": "register" | "update" | "get" | "delete", "cardReference": "...",
 *                       "entryMode": "SWIPED" | "ICC", "deviceType": ..., "cardType": ...,
 *                       "cardHolderName": ..., "ksn": ..., "track" | "tlv": ...}
 *   -> {"code": "A" | "D", "description": "...", "cardReference": "..."}
 * POST {url}getAutoConfigString {"manufacturer": "...", "model": "...", "apiVersion": "..."}
 *   -> {"autoConfigString": "..."}                      (empty when none is known)
 * GET  {url}health     -> HTTP 200 while the gateway is up
 *
 * Errors: any answer {"error": "NAME", "message": "..."} (NAME one of CoreError, for example
 * INCORRECT_SETTINGS_TERMINAL, ERROR_DIGEST_MISMATCH, ERROR_INVALID_AMOUNT), or a non-2xx status.
 * </pre>
 */
public final class RestConnector {

    private static int connectionTimeOut = 30000;
    private static String url;
    private static String terminalId;
    private static String secret;
    private static String isvToken;
    private static CoreMode mode;

    private RestConnector() {
    }

    /**
     * A failed gateway call, with the error the terminal reports.
     */
    public static class GatewayException extends Exception {
        private final CoreError error;

        GatewayException(CoreError error, String message) {
            super(message);
            this.error = error;
        }

        public CoreError getError() {
            return error;
        }
    }

    /**
     * Connect and read timeout of every call; values of zero or less are refused.
     */
    public static boolean setConnectionTimeOut(int millis) {
        if (millis <= 0) {
            return false;
        }
        connectionTimeOut = millis;
        return true;
    }

    /**
     * The terminal every later call is made for.
     */
    public static void configure(String gatewayUrl, String id, String terminalSecret, String token, CoreMode coreMode) {
        url = gatewayUrl;
        terminalId = id;
        secret = terminalSecret;
        isvToken = token;
        mode = coreMode;
    }

    public static boolean healthCheck(String baseUrl, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(join(baseUrl, "health")).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int status = connection.getResponseCode();
            connection.disconnect();
            return status == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        }
    }

    public static CoreSettings retrieveSettings() throws GatewayException {
        JSONObject answer = post("settings", new JSONObject());
        String currencyCode = answer.optString("currency", "");
        if (currencyCode.isEmpty()) {
            throw new GatewayException(CoreError.INCORRECT_SETTINGS, "No currency");
        }
        Currency currency;
        try {
            currency = Currency.getInstance(currencyCode);
        } catch (IllegalArgumentException e) {
            throw new GatewayException(CoreError.ERROR_INVALID_CURRENCY, currencyCode);
        }
        HashMap<String, Object> features = new HashMap<>();
        JSONObject featureJson = answer.optJSONObject("features");
        if (featureJson != null) {
            Iterator<String> keys = featureJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                features.put(key, featureJson.opt(key));
            }
        }
        ArrayList<CoreCaCertificate> revoked = new ArrayList<>();
        JSONArray revokedJson = answer.optJSONArray("revokedCaCertificates");
        if (revokedJson != null) {
            for (int i = 0; i < revokedJson.length(); i++) {
                revoked.add(new CoreCaCertificate(revokedJson.optString(i)));
            }
        }
        return new CoreSettings(currency, features, revoked);
    }

    public static CoreSaleResponse sale(CoreSale sale, Currency currency) throws GatewayException {
        JSONObject request = new JSONObject();
        try {
            request.put("amount", CoreUtil.addUpAllAmounts(sale, currency));
            request.putOpt("currency", currency != null ? currency.getCurrencyCode() : null);
            request.put("transactionType", sale.getTransactionType().name());
            request.putOpt("inputMethod", sale.getTransactionInputMethod() != null ? sale.getTransactionInputMethod().name() : null);
            request.putOpt("cardType", sale.getCardType());
            request.putOpt("maskedPan", sale.getMaskedPAN());
            request.putOpt("cardHolderName", sale.getCardHolderName());
            request.putOpt("deviceType", sale.getDeviceType());
            request.putOpt("deviceFirmware", sale.getDeviceFirmware());
            request.putOpt("serial", sale.getSerial());
            request.put("fallback", sale.isFallback());
            request.putOpt("fallbackReason", sale.getFallbackReason() != null ? sale.getFallbackReason().name() : null);
            request.put("contactlessMsr", sale.isContactlessMsr());
            if (sale instanceof CoreSaleTrack) {
                CoreSaleTrack track = (CoreSaleTrack) sale;
                request.put("entryMode", "SWIPE");
                request.putOpt("ksn", track.getKsn());
                request.putOpt("track", track.getEncryptedTrackData());
                request.putOpt("pinBlock", track.getEncryptedPinBlock());
                request.putOpt("pinBlockKsn", track.getPinBlockKsn());
            } else if (sale instanceof CoreSaleEmv) {
                CoreSaleEmv emv = (CoreSaleEmv) sale;
                request.put("entryMode", "EMV");
                request.putOpt("ksn", emv.getKsn());
                request.putOpt("tlv", emv.getTlvString());
                request.putOpt("pinBlock", emv.getEncryptedPinBlock());
                request.putOpt("pinBlockKsn", emv.getPinBlockKsn());
                request.putOpt("encryptedC2", emv.getEncryptedC2());
            } else if (sale instanceof CoreSaleKeyed) {
                CoreSaleKeyed keyed = (CoreSaleKeyed) sale;
                request.put("entryMode", "KEYED");
                request.putOpt("ksn", keyed.getKsn());
                request.putOpt("encryptedData", keyed.getEncryptedData());
                request.putOpt("expiryDate", keyed.getExpiryDate());
            } else {
                request.put("entryMode", "WALLET");
            }
            CoreSignature signature = sale.getSignature();
            if (signature != null) {
                JSONArray strokes = new JSONArray();
                for (ArrayList<float[]> stroke : signature.getStrokes()) {
                    JSONArray points = new JSONArray();
                    for (float[] point : stroke) {
                        points.put((double) point[0]);
                        points.put((double) point[1]);
                    }
                    strokes.put(points);
                }
                request.put("signature", strokes);
            }
        } catch (JSONException e) {
            throw new GatewayException(CoreError.ERROR_JSON, e.getMessage());
        }
        JSONObject answer = post("sale", request);
        CoreSaleResponse response = new CoreSaleResponse();
        fill(response, answer);
        response.setUniqueRef(answer.optString("uniqueRef", null));
        response.setApprovalCode(answer.optString("approvalCode", null));
        response.setCardReferenceNumber(answer.optString("cardReference", null));
        return response;
    }

    public static CoreResponse reversal(CoreReversal reversal) throws GatewayException {
        JSONObject request = new JSONObject();
        try {
            request.putOpt("uniqueRef", reversal.getUniqueRef());
            request.putOpt("device", reversal.getDevice());
            request.putOpt("reason", reversal.getReason());
            request.putOpt("reversalData", reversal.getReversalData());
        } catch (JSONException e) {
            throw new GatewayException(CoreError.ERROR_JSON, e.getMessage());
        }
        CoreResponse response = new CoreResponse();
        fill(response, post("reversal", request));
        return response;
    }

    public static CoreCloseBatchResponse closeBatch() throws GatewayException {
        CoreCloseBatchResponse response = new CoreCloseBatchResponse();
        fill(response, post("closebatch", new JSONObject()));
        return response;
    }

    /**
     * Stores, updates, reads back or deletes a card; the card data is sent when it was read.
     */
    public static CoreSecureCardResponse secureCard(String action, String cardReference, CoreSecureCard card) throws GatewayException {
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            request.putOpt("cardReference", cardReference);
            if (card != null) {
                request.putOpt("entryMode", card.getCoreCardEntryMode() != null ? card.getCoreCardEntryMode().name() : null);
                request.putOpt("deviceType", card.getDeviceType());
                if (card.getCoreTokenMethod() != null && card.getCoreTokenMethod().getTrackSecureCard() != null) {
                    request.putOpt("cardType", card.getCoreTokenMethod().getTrackSecureCard().getCardType());
                    request.putOpt("cardHolderName", card.getCoreTokenMethod().getTrackSecureCard().getCardHolderName());
                    request.putOpt("ksn", card.getCoreTokenMethod().getTrackSecureCard().getKsn());
                    request.putOpt("track", card.getCoreTokenMethod().getTrackSecureCard().getEncryptedTrackData());
                } else if (card.getCoreTokenMethod() != null && card.getCoreTokenMethod().getEmvSecureCard() != null) {
                    request.putOpt("cardType", card.getCoreTokenMethod().getEmvSecureCard().getCardType());
                    request.putOpt("ksn", card.getCoreTokenMethod().getEmvSecureCard().getKsn());
                    request.putOpt("tlv", card.getCoreTokenMethod().getEmvSecureCard().getTlvString());
                }
            }
        } catch (JSONException e) {
            throw new GatewayException(CoreError.ERROR_JSON, e.getMessage());
        }
        JSONObject answer = post("securecard", request);
        CoreSecureCardResponse response = new CoreSecureCardResponse();
        fill(response, answer);
        response.setCardReference(answer.optString("cardReference", cardReference));
        return response;
    }

    /**
     * Posts one action with the terminal's credentials and returns the gateway's answer.
     */
    public static JSONObject post(String action, JSONObject request) throws GatewayException {
        if (url == null || url.trim().isEmpty()) {
            throw new GatewayException(CoreError.ERROR_INVALID_URL, "No gateway URL");
        }
        HttpURLConnection connection = null;
        try {
            String dateTime = dateTime();
            request.put("terminalId", terminalId);
            request.put("dateTime", dateTime);
            request.put("hash", sha256(terminalId + dateTime + secret));
            request.putOpt("mode", mode != null ? mode.name() : null);
            request.putOpt("isvToken", isvToken);

            connection = (HttpURLConnection) new URL(join(url, action)).openConnection();
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(connectionTimeOut);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in != null ? read(in) : "";
            JSONObject answer;
            try {
                answer = new JSONObject(body);
            } catch (JSONException e) {
                if (status < 200 || status >= 300) {
                    throw new GatewayException(CoreError.ERROR_SERVER, "HTTP " + status);
                }
                throw new GatewayException(CoreError.ERROR_JSON, e.getMessage());
            }
            if (answer.has("error") && !answer.isNull("error") && !answer.optString("error").isEmpty()) {
                CoreError error = (CoreError) CoreUtil.checkIfEnumExists(CoreError.ERROR_GENERAL, answer.optString("error"));
                throw new GatewayException(error != null ? error : CoreError.ERROR_GENERAL, answer.optString("message", answer.optString("error")));
            }
            if (status < 200 || status >= 300) {
                throw new GatewayException(CoreError.ERROR_SERVER, "HTTP " + status);
            }
            return answer;
        } catch (SocketTimeoutException e) {
            throw new GatewayException(CoreError.ERROR_CONNECTION, e.getMessage());
        } catch (IOException e) {
            throw new GatewayException(CoreError.ERROR_NETWORK, e.getMessage());
        } catch (JSONException e) {
            throw new GatewayException(CoreError.ERROR_JSON, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fill(CoreResponse response, JSONObject answer) {
        response.setCode(answer.optString("code", null));
        response.setDescription(answer.optString("description", null));
    }

    private static String join(String base, String action) {
        return base.endsWith("/") ? base + action : base + "/" + action;
    }

    private static String dateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
