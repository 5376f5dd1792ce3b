package com.dalmelio.api.model;

import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date class exclusively for days (no time).
 */
public class Day extends Date
{

	public Day()
	{
		this(System.currentTimeMillis());
	}
	
	public Day(Date date)
	{
		// A null date becomes epoch 0, which format and formatForPayment treat as no date.
		this(date == null ? 0 : date.getTime());
	}
	
	public Day(String date)
	{
		// A null or empty string also ends up at time 0. A malformed non-empty string makes
		// valueOf throw IllegalArgumentException.
		this(date == null || date.isEmpty() ? null : valueOf(date));
	}
	
	public Day(long time)
	{
		super(time);
	}
	
	@Override
	public Day clone()
	{
		return (new Day(getTime()));
	}
	
	/**
	 * Convert a date string into a Day object.
	 * @param day Value in display format or in year4-month-day format
	 * @param forDisplay Whether the value uses the display format
	 * @return Day object, or null if it can't be parsed
	 */
	public static Day parseDay(final String day, final boolean forDisplay)
	{
		Day result = null;
		if (!TextUtil.isEmpty(day))
		{
			Const.DateStyle style = AppPreferences.get().getDateStyle();
			// A fresh formatter is built on each call, so no SimpleDateFormat state is shared
			// between callers.
			SimpleDateFormat parser = forDisplay ? displayFormat(style) : parseFormat();
			try
			{
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of failing.
				java.util.Date date = parser.parse(day);
				long time = date == null ? 0l : date.getTime();
				// A result at exactly epoch 0 returns null, matching the use of 0 as no date in
				// format.
				if (time != 0)
				{
					result = new Day(time);
				}
			}
			catch (ParseException e)
			{
				DeveloperUtils.error(Day.class, e);
			}
		}
		return (result);
	}
	
	/**
	 * Convert a displayed date string to a day value.
	 * 
	 * @param date Displayed date
	 * @return Day value
	 */
	public static Day fromDisplay(final String date)
	{
		return (parseDay(date, true));
	}
	
	public static Day fromString(final String day)
	{
		return (parseDay(day, false));
	}
	
	public static Day fromString(final String day, final boolean forDisplay)
	{
		return (parseDay(day, forDisplay));
	}
	
	/**
	 * Convert a date into display format or year4-month-day format
	 * 
	 * @param date java.util.Date object
	 * @param forDisplay Whether to use the display format
	 * @return Formatted date, or null for no date
	 */
	public static String format(final java.util.Date date, final boolean forDisplay)
	{
		String result = null;
		// Zero time means no date, so the result is null.
		long time = date == null ? 0l : date.getTime();
		java.util.Date oldDate = time == 0 ? null : new java.util.Date(time);
		if (oldDate != null)
		{
			Const.DateStyle style = AppPreferences.get().getDateStyle();
			SimpleDateFormat formatter = forDisplay ? displayFormat(style) : parseFormat();
			result = formatter.format(oldDate);
		}
		return (result);
	}

	public static String formatForAPI(final java.util.Date date)
	{
		return (format(date, false));
	}
	
	public static String formatForDisplay(final java.util.Date date)
	{
		return (format(date, true));
	}
	
	public static String formatForPayment(final Day day)
	{
		String result = null;
		long time = day == null ? 0l : day.getTime();
		java.util.Date date = time == 0 ? null : new java.util.Date(time);
		if (date != null)
		{
			Const.DateStyle style = AppPreferences.get().getDateStyle();
			SimpleDateFormat formatter = paymentFormat(style);
			result = formatter.format(date);
		}
		return (result);
	}
	
	/**
	 * Locale.US keeps MMM month names in English whatever the device locale. A null style or any
	 * other style falls back to MM/dd/yyyy.
	 */
	static private SimpleDateFormat displayFormat(Const.DateStyle style)
	{
		String format = "MM/dd/yyyy";
		if (style != null)
		{
			switch (style)
			{
				case DD_MM_YYYY:
					format = "dd/MM/yyyy";
					break;
					
				case MMM_DD_YYYY:
					format = "MMM dd, yyyy";
					break;
					
				default:
					break;
			}
		}
		return (new SimpleDateFormat(format, Locale.US));
	}
	
	/**
	 * Same styles as displayFormat, but with two-digit years.
	 */
	static private SimpleDateFormat paymentFormat(Const.DateStyle style)
	{
		String format = "MM/dd/yy";
		if (style != null)
		{
			switch (style)
			{
				case DD_MM_YYYY:
					format = "dd/MM/yy";
					break;
					
				case MMM_DD_YYYY:
					format = "MMM dd, yy";
					break;
					
				default:
					break;
			}
		}
		return (new SimpleDateFormat(format, Locale.US));
	}
	
	static private SimpleDateFormat parseFormat()
	{
		// Fixed API format, independent of the user's date style.
		return (new SimpleDateFormat("yyyy-MM-dd", Locale.US));
	}
}
