package com.dalmelio.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.EmailValidator;
import org.json.JSONArray;

public class TextUtil
{

  /**
   * Determines if the given text is null or has nothing.
   */
  public static boolean isEmpty(CharSequence text)
  {
    return (text == null || text.length() <= 0);
  }

  /**
   * Determines if the given JSON array is null or has no elements.
   */
  public static boolean isEmpty(JSONArray list)
  {
    return (list == null || list.length() <= 0);
  }

  public static String toLower(String in)
  {
    // Locale.US keeps case mapping independent of the device locale.
    return (in == null ? null : in.toLowerCase(Locale.US));
  }

  public static String toUpper(String in)
  {
    return (in == null ? null : in.toUpperCase(Locale.US));
  }

  public static String trim(String in)
  {
    return (in == null ? null : in.trim());
  }

  /**
   * Returns a value indicating if the given string is a valid comma delimited
   * list of email addresses.
   */
  public static boolean isValidEmailList(CharSequence val)
  {
    Pattern p = Pattern.compile(".+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*");
    return (!TextUtils.isEmpty(val)
            && p.matcher(val)
                .matches());
  }

  public static boolean isValidEmail(CharSequence val)
  {
    // val must not be null.
    return EmailValidator.getInstance()
                         .isValid(val.toString());
  }


}
