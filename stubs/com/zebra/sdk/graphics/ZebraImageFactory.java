// Stand-in for the Zebra Link-OS SDK (a device we can't have), written from the app's callers.
package com.zebra.sdk.graphics;

import android.graphics.Bitmap;

import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.io.IOException;

/** Makes printable images. */
public class ZebraImageFactory {
    private ZebraImageFactory() {
    }

    public static ZebraImageI getImage(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            throw new IOException("No image");
        }
        return new ZebraImageAndroid(bitmap);
    }
}
