// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.graphics.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zebra.sdk.graphics.ZebraImageI;

/** A bitmap as a printer image: turned into a one-bit ZPL graphic field when printed. */
public final class ZebraImageAndroid implements ZebraImageI {
    /** Pixels darker than this are printed. */
    private static final int THRESHOLD = 128;

    private final Bitmap bitmap;

    public ZebraImageAndroid(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A ^GFA field of the bitmap scaled to width and height (0 or less keeps its own size): one
     * bit a dot, set for a dark pixel, rows padded to whole bytes, as hexadecimal.
     */
    public String toGraphicField(int width, int height) {
        final int w = width > 0 ? width : bitmap.getWidth();
        final int h = height > 0 ? height : bitmap.getHeight();
        final Bitmap scaled = (w == bitmap.getWidth() && h == bitmap.getHeight())
                ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
        final int bytesPerRow = (w + 7) / 8;
        final int[] row = new int[w];
        final StringBuilder hex = new StringBuilder(bytesPerRow * h * 2);
        for (int y = 0; y < h; y++) {
            scaled.getPixels(row, 0, w, 0, y, w, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    final int x = b * 8 + bit;
                    if (x < w && isDark(row[x])) {
                        value |= 0x80 >> bit;
                    }
                }
                hex.append(Character.forDigit(value >> 4, 16)).append(Character.forDigit(value & 0xF, 16));
            }
        }
        final int total = bytesPerRow * h;
        return "^GFA," + total + "," + total + "," + bytesPerRow + "," + hex.toString().toUpperCase();
    }

    private static boolean isDark(int pixel) {
        // A transparent pixel is paper.
        if (Color.alpha(pixel) < THRESHOLD) {
            return false;
        }
        final int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < THRESHOLD;
    }
}
