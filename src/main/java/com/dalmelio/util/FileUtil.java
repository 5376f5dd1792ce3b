/*
 * Reads the whole content of a file or an input stream into a new byte array. Neither method
 * throws: failures go to DeveloperUtils.error, after which fileToBytes returns null while getBytes
 * returns whatever it had read before the error.
 */
package com.dalmelio.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil
{
    /**
     * Convert file object to byte array
     */
    public static byte[] fileToBytes(File file)
    {
        // Remains null for a null, missing or non-regular file, when opening fails, or when a read
        // throws.
        byte[] bytes = null;

        if(file != null && file.exists() && file.isFile())
        {
            try
            {
                final FileInputStream fis = new FileInputStream(file);
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];

                try
                {
                    int len = fis.read(buffer);

                    // read gives -1 at end of file, which ends the loop; each chunk of up to 8192
                    // bytes is appended in order.
                    while(len > 0)
                    {
                        bos.write(buffer, 0, len);
                        len = fis.read(buffer);
                    }

                    fis.close();
                    bos.close();
                    bytes = bos.toByteArray();
                }
                catch (IOException e)
                {
                    DeveloperUtils.error(FileUtil.class, e);
                    // Only the file stream is closed here; bytes stays null, so a partly read file
                    // yields no data.
                    try { fis.close(); } catch (IOException ignored) { }
                }
            }
            catch (FileNotFoundException e)
            {
                DeveloperUtils.error(FileUtil.class, e);
            }
        }

        return bytes;
    }

    /**
     * Returns a byte array from an stream
     */
    public static byte[] getBytes(InputStream is)
    {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;

        while (true)
        {
            try
            {
                // Bytes are copied 1024 at a time until read reports -1; an IOException also
                // breaks out, keeping the bytes gathered so far.
                if ((len = is.read(buffer)) == -1)
                {
                    break;
                }
            }
            catch (IOException e)
            {
                DeveloperUtils.error(FileUtil.class, e);

                break;
            }

            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

}
