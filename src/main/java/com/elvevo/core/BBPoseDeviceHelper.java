package com.elvevo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.bbpos.bbdevice.BBDeviceController.CurrencyCharacter;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.Plugin;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Helpers for the BBPOS plugin: reader names and types, TLV building, receipts and CA keys.
 */
class BBPoseDeviceHelper {

    /**
     * Bluetooth name prefixes of the supported readers.
     */
    static final String[] DEVICE_NAMES = {"WisePad", "Chipper", "WalkerC2X", "NOMAD"};

    private BBPoseDeviceHelper() {
    }

    /**
     * Swipe only while delayed auth is on, since the amount is asked for after a swipe; otherwise
     * every way of presenting a card.
     */
    static ArrayList<CoreTransactionInputMethod> getSupportedInputMethods(Plugin plugin) {
        if (plugin.isDelayedAuthEnabled()) {
            return new ArrayList<>(Arrays.asList(CoreTransactionInputMethod.SWIPE));
        }
        return new ArrayList<>(Arrays.asList(CoreTransactionInputMethod.values()));
    }

    /**
     * A sale without an input method uses the default modes, which are always supported.
     */
    static boolean checkSupportedInputMethods(CoreTransactionInputMethod inputMethod, Plugin plugin) {
        return inputMethod == null || getSupportedInputMethods(plugin).contains(inputMethod);
    }

    /**
     * The reader's type: WALKER_C2X over audio; over Bluetooth, NOMAD or WALKER_C2X by name, and
     * otherwise WISEPAD when it supports NFC and CHIPPER when it does not.
     */
    static String returnDeviceType(DeviceConnectionType connectionType, HashMap<String, String> deviceInfo, String isSupportedNfc) {
        if (DeviceConnectionType.AUDIO.equals(connectionType)) {
            return "WALKER_C2X";
        }
        String name = deviceInfo != null ? deviceInfo.get("bluetoothName") : null;
        if (name != null && name.toUpperCase(Locale.US).startsWith("NOMAD")) {
            return "NOMAD";
        }
        if (name != null && name.toUpperCase(Locale.US).startsWith("WALKERC2X")) {
            return "WALKER_C2X";
        }
        return "true".equals(isSupportedNfc) ? "WISEPAD" : "CHIPPER";
    }

    /**
     * The reader's info plus how and to what it is connected.
     */
    static HashMap<String, String> parseDeviceMap(Hashtable<String, String> deviceInfoData, DeviceConnectionType connectionType, String bluetoothAddress, String bluetoothName) {
        HashMap<String, String> deviceInfo = new HashMap<>(deviceInfoData);
        deviceInfo.put("connectionType", connectionType != null ? connectionType.name() : null);
        deviceInfo.put("bluetoothAddress", bluetoothAddress);
        deviceInfo.put("bluetoothName", bluetoothName);
        return deviceInfo;
    }

    /**
     * Appends one TLV item; the length is written in BER form.
     */
    static String appendTLV(String tlv, String tag, String value) {
        int length = value.length() / 2;
        String lengthHex;
        if (length < 0x80) {
            lengthHex = String.format(Locale.US, "%02X", length);
        } else if (length <= 0xFF) {
            lengthHex = String.format(Locale.US, "81%02X", length);
        } else {
            lengthHex = String.format(Locale.US, "82%04X", length);
        }
        return tlv + tag + lengthHex + value;
    }

    /**
     * The currency code as characters the reader can display.
     */
    static CurrencyCharacter[] getCurrencyCharacters(Currency currency) {
        if (currency == null) {
            return new CurrencyCharacter[0];
        }
        String code = currency.getCurrencyCode();
        CurrencyCharacter[] characters = new CurrencyCharacter[code.length()];
        for (int i = 0; i < code.length(); i++) {
            characters[i] = CurrencyCharacter.valueOf(String.valueOf(code.charAt(i)));
        }
        return characters;
    }

    /**
     * The EMV checksum of a CA key: SHA-1 over RID, index, modulus and exponent.
     */
    static String generateChecksum(CAPK capk) {
        try {
            String hex = capk.rid + capk.index + capk.modulus + capk.exponent;
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            StringBuilder checksum = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                checksum.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            return checksum.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Printer data for one receipt: the receipt image as a 1-bit raster (dark pixels print) and
     * the text below it, then a paper feed.
     */
    static byte[] genReceipt(Context context, Bitmap bitmap, String receipt) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write('@');
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int bytesPerRow = (width + 7) / 8;
            out.write(0x1D);
            out.write('v');
            out.write('0');
            out.write(0);
            out.write(bytesPerRow & 0xFF);
            out.write((bytesPerRow >> 8) & 0xFF);
            out.write(height & 0xFF);
            out.write((height >> 8) & 0xFF);
            for (int y = 0; y < height; y++) {
                for (int xByte = 0; xByte < bytesPerRow; xByte++) {
                    int bits = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int x = xByte * 8 + bit;
                        if (x < width) {
                            int pixel = bitmap.getPixel(x, y);
                            int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                            if (Color.alpha(pixel) > 127 && luminance < 128) {
                                bits |= 0x80 >> bit;
                            }
                        }
                    }
                    out.write(bits);
                }
            }
        }
        if (receipt != null) {
            byte[] text = (Html.fromHtml(receipt).toString() + "\n").getBytes(StandardCharsets.UTF_8);
            out.write(text, 0, text.length);
        }
        out.write(0x1B);
        out.write('d');
        out.write(3);
        return out.toByteArray();
    }
}
