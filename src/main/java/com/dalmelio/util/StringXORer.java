/*
 * Masks strings by XOR-ing their bytes with a repeating key and carries the result as Base64 text;
 * decode with the same key undoes encode.
 */
package com.dalmelio.util;

import android.util.Base64;

public class StringXORer
{
  public static String encode(String s, String key)
  {
    return Base64.encodeToString(xorWithKey(s.getBytes(), key.getBytes()), Base64.DEFAULT);
  }

  public static String decode(String s, String key)
  {
    return new String(xorWithKey(Base64.decode(s, Base64.DEFAULT), key.getBytes()));
  }

  private static byte[] xorWithKey(byte[] a, byte[] key)
  {
    byte[] out = new byte[a.length];
    for (int i = 0; i < a.length; i++)
    {
      // The key repeats: with a 3-byte key, index 3 uses key byte 0 (3 % 3).
      out[i] = (byte) (a[i] ^ key[i % key.length]);
    }
    return out;
  }
}
