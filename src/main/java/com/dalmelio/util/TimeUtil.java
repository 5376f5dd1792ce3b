/*
 * Supplies a millisecond clock and the timestamp format for notes, chosen from the saved date
 * style preference.
 */
package com.dalmelio.util;

import com.dalmelio.data.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil
{

  public static long getTime()
  {
    // nanoTime is monotonic, so this measures intervals, not wall-clock time; dividing by
    // 1,000,000 turns nanoseconds into milliseconds.
    return System.nanoTime() / 1_000_000;
  }


  public static SimpleDateFormat getFormatForNote()
  {
    Const.DateStyle dateStyle = AppPreferences.get()
                                              .getDateStyle();
    String pattern;
    // A missing preference and any unlisted style both use month-first numeric dates.
    if (dateStyle != null)
    {
      switch (dateStyle)
      {
        case MMM_DD_YYYY:
          pattern = "MMM dd, yyyy h:mma";
          break;
        case DD_MM_YYYY:
          pattern = "dd/MM/yyyy h:mma";
          break;
        default:
          pattern = "MM/dd/yyyy h:mma";
      }
    }
    else
    {
      pattern = "MM/dd/yyyy h:mma";
    }

    // Locale.US keeps month names and the AM/PM marker in English.
    return new SimpleDateFormat(pattern, Locale.US);
  }

}
