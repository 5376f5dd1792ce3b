package com.dalmelio.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the rotation of a picture from its EXIF data, and finds the file behind a media URI.
 */
public class ImageUtil
{
    /**
     * Clockwise rotation in degrees from the EXIF orientation of the picture behind the URI; 0 when
     * it cannot be read.
     */
    public static int getExifRotation(ContentResolver contentResolver, Uri uri)
    {
        if (contentResolver == null || uri == null)
        {
            return 0;
        }

        InputStream is = null;
        try
        {
            is = contentResolver.openInputStream(uri);
            if (is == null)
            {
                return 0;
            }
            return toDegrees(new ExifInterface(is));
        }
        catch (Exception e)
        {
            return 0;
        }
        finally
        {
            closeSilently(is);
        }
    }

    /**
     * Clockwise rotation in degrees from the EXIF orientation of the picture file; 0 for a null
     * path or when it cannot be read.
     */
    public static int getExifRotation(String imagePath)
    {
        if (imagePath == null)
        {
            return 0;
        }

        try
        {
            return toDegrees(new ExifInterface(imagePath));
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    /**
     * The file path of a media URI: the path of a file URI, the media store's data column of a
     * content URI, or else a copy of the content in the cache directory. Null when none can be had.
     */
    public static String getFromMediaUri(Context context, ContentResolver resolver, Uri uri)
    {
        if (uri == null)
        {
            return null;
        }

        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
        {
            return uri.getPath();
        }

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
        {
            final String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try
            {
                cursor = resolver.query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    final int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex != -1)
                    {
                        final String path = cursor.getString(columnIndex);
                        if (!TextUtil.isEmpty(path))
                        {
                            return path;
                        }
                    }
                }
            }
            catch (Exception ignored)
            {
                // Not a media store URI: the content is copied below.
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            return copyToCache(context, resolver, uri);
        }

        return null;
    }

    /**
     * Closes the stream, ignoring a null one and any error.
     */
    public static void closeSilently(Closeable c)
    {
        if (c == null)
        {
            return;
        }

        try
        {
            c.close();
        }
        catch (Throwable ignored)
        {
            // Nothing to do
        }
    }

    private static int toDegrees(ExifInterface exif)
    {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static String copyToCache(Context context, ContentResolver resolver, Uri uri)
    {
        if (context == null)
        {
            return null;
        }

        InputStream is = null;
        OutputStream os = null;
        try
        {
            is = resolver.openInputStream(uri);
            if (is == null)
            {
                return null;
            }
            final File file = File.createTempFile("image", ".tmp", context.getCacheDir());
            os = new FileOutputStream(file);
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            closeSilently(is);
            closeSilently(os);
        }
    }
}
