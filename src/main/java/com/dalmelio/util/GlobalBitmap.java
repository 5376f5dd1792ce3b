/*
 * Turns encoded image bytes into JPEG bytes that fit a maximum edge length, a rotation and a
 * maximum byte size. loadImage decodes the input once, then each step that changes the bitmap
 * (downscale, rotate, size-driven halving) re-encodes it through getJPEG, so returnData matches
 * the latest bitmap. When no step applies, the input array itself is returned unchanged. Null
 * comes back when decoding or encoding fails or when halving runs out of pixels.
 */
package com.dalmelio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GlobalBitmap {
    /**
     * A photoSize or constraintSize of zero or less disables that step; rotate is in degrees and
     * may be negative.
     */
    public static byte[] loadImage(byte[] data, int photoSize, int constraintSize,
                                   int rotate, IProgressMonitor pm)
    {
        Bitmap bitmap = loadImage(data);

        if(bitmap == null)
        {
            return null;
        }

        byte[] returnData = null;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        if(height > 0 && width > 0)
        {
            returnData = data;

            if(photoSize > 0)
            {
                int hDImg = height - photoSize;
                int wDImg = width - photoSize;

                if(hDImg > 0 || wDImg > 0)
                {
                    float dc;
                    // The divisor keeps the larger ratio so both edges end up within photoSize:
                    // 4000x3000 with photoSize 1000 gives max(4.0, 3.0) = 4 and 1000x750, while
                    // 1200x800 takes the else branch, 1200/1000 = 1.2, giving 1000x667.
                    if(hDImg > 0 && wDImg > 0)
                    {
                        dc = (float) width / photoSize;
                        float de = (float) height / photoSize;
                        dc = (dc > de) ? dc : de;
                    }
                    else
                    {
                        dc = (float) ((hDImg > 0) ? height : width) / photoSize;
                    }

                    height = Math.round(height / dc);
                    width = Math.round(width / dc);

                    bitmap = GlobalBitmap.scaleBitmap(bitmap, width, height);

                    returnData = GlobalBitmap.getJPEG(bitmap, 100, pm);
                    if(returnData == null)
                    {
                        return null;
                    }

                    // Actual sizes are re-read because the rotation and halving below work from
                    // them.
                    height = bitmap.getHeight();
                    width = bitmap.getWidth();
                }
            }

            while(rotate < 0) rotate += 360;
            while(rotate > 360) rotate -= 360;

            // After the loops above the angle lies in 0..360, e.g. -90 becomes 270; a rotated
            // bitmap can swap width and height, so they are re-read afterwards.
            if(rotate != 0)
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                returnData = GlobalBitmap.getJPEG(bitmap, 100, pm);
                if(returnData == null)
                {
                    return null;
                }

                height = bitmap.getHeight();
                width = bitmap.getWidth();
            }

            if(constraintSize > 0)
            {
                int length = returnData.length;

                // A single re-encode at quality 80 is tried first; if it still does not fit, the
                // halving loop starts from the quality-100 length.
                if(length > constraintSize)
                {
                    byte[] scaledData = GlobalBitmap.getJPEG(bitmap, 80, pm);
                    if(scaledData != null && scaledData.length <= constraintSize)
                    {
                        return scaledData;
                    }
                }

                // halve the bitmap until its JPEG fits the constraint
                while(length > constraintSize)
                {
                    bitmap = GlobalBitmap.scaleBitmap(bitmap, width / 2, height / 2);
                    // An edge that would halve to 0 zeroes both sizes, so returnData becomes null,
                    // length 0 ends the loop and the method returns null; a failed encode also
                    // ends it with null.
                    height = (height / 2 > 0) ? bitmap.getHeight() : 0;
                    width = (width / 2 > 0) ? bitmap.getWidth() : 0;
                    length = 0;

                    if(height > 0 && width > 0)
                    {
                        returnData = GlobalBitmap.getJPEG(bitmap, 100, pm);
                        if(returnData != null)
                        {
                            length = returnData.length;
                        }
                    }
                    else
                    {
                        returnData = null;
                    }
                }
            }
        }

        return returnData;
    }

    /**
     * Clamps quality into 0..100 and compresses to JPEG in memory; a failure while closing the
     * stream is passed to pm when present and makes the result null.
     */
    private static byte[] getJPEG(Bitmap bitmap, int quality, IProgressMonitor pm)
    {
        byte[] jpegData = null;
        if(bitmap != null)
        {
            final ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

            if (quality < 0)
            {
                quality = 0;
            }
            else if (quality > 100)
            {
                quality = 100;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegStream);

            final byte[] compressed = jpegStream.toByteArray();

            try
            {
                jpegStream.close();
                jpegData = compressed;
            }
            catch (IOException e)
            {
                if(pm != null)
                {
                    pm.onError(e.toString());
                }
            }
        }

        return jpegData;
    }

    /**
     * Returns null for null or empty input and, as decodeByteArray does, for bytes that cannot be
     * decoded.
     */
    private static Bitmap loadImage(byte[] data)
    {
        Bitmap bmp = null;
        int s = data != null ? data.length : 0;

        if(s > 0)
        {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inInputShareable = true;
            option.inPurgeable = true;
            bmp = BitmapFactory.decodeByteArray(data, 0, s, option);
        }

        return bmp;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
    {
        // Non-positive target sizes return the same bitmap unscaled.
        if(bitmap != null && width > 0 && height > 0)
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return bitmap;
    }
}
