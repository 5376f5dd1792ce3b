package com.dalmelio.util;

import android.net.Uri;

import com.dalmelio.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * URL parsing helpers.
 */
public final class UrlUtil
{
  /**
   * Converts the given string to a URL, escaping illegal characters.
   * <p>
   * First, this decodes the input using the standard UTF-8 decoder.
   * The result is parsed as a URL and its parts are passed to
   * the multi-argument URI constructor, which quotes illegal characters.
   *
   * @param inURL the encoded URL
   */
  public static URL convertToURLEscapingIllegalCharacters(String inURL) throws URISyntaxException, UnsupportedEncodingException, MalformedURLException
  {
    // Decoding first keeps already escaped input from being escaped twice: "%20" becomes a space
    // and is quoted back to "%20". URLDecoder also turns '+' into a space.
    String decodedURL = URLDecoder.decode(inURL, "UTF-8");
    URL           url = new URL(decodedURL);
    // A port of -1 (none given) is passed through and yields no port in the result.
    URI           uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

    return uri.toURL();
  }


  /**
   * Opens the URI via the content resolver, returning the resolved
   * source's data <em>(buffering the whole file)</em>.
   * <p>Any I/O error is printed and {@code null} is returned.</p>
   *
   * @param uri the content URI to read
   *
   * @return the file's content bytes, or {@code null}
   */
  public static byte[] openUri(Uri uri)
  {
    byte[] data = null;

    try
    {
      InputStream open    = App.get()
                               .getContentResolver()
                               .openInputStream(uri);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // A null stream from the resolver leaves the result null.
      if (open != null)
      {
        try
        {
          final int bufferSize = 8192;
          byte[]    buf        = new byte[bufferSize];
          int       read       = open.read(buf);
          // read() returns -1 at end of stream and 0 only for a zero-length buffer, so this loop
          // ends at end of data.
          while (read > 0)
          {
            baos.write(buf, 0, read);
            read = open.read(buf);
          }
        }
        finally
        {
          open.close();
        }
        baos.close();
        data = baos.toByteArray();
      }
    }

    catch (IOException e)
    {
      // Any IOException, including a missing file, yields null instead of throwing.
      e.printStackTrace();
    }

    return data;
  }

}
