/*
 * Converts dates to and from text in three forms. GMT timestamps use one shared SimpleDateFormat,
 * and ISO calendar dates use ThreeTen LocalDate. Display strings follow the user's DateStyle
 * preference from AppPreferences. It also builds a month-and-day formatter and checks whether a
 * date has passed.
 */
package com.dalmelio.util;

import com.dalmelio.data.preferences.AppPreferences;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoField;

public class DateUtils {

    /**
     * The static block below sets GMT before any call can use this formatter. parseGMT and
     * formatGMT share this one instance, and SimpleDateFormat holds mutable state, so calls from
     * several threads need outside synchronization.
     */
    public static final SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    static {
        GMT_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * @return date time formatter ("month dd") that adds a dot to abbreviated month names
     * <pre>
     *     "Dec" ==> "Dec."
     * </pre>
     */
    public static DateTimeFormatter addDotToAbbreviationMonths() {
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        Map<Long, String> monthsWithDot = new HashMap<>(12);
        for (int i = 0; i < dfs.getMonths().length; i++) {
            // A month gets a dot only when its short name is shorter than its full name.
            // "December" and "Dec" give "Dec.", while a month whose names are equal, such as
            // "May", stays unchanged.
            if (dfs.getMonths()[i].length() > dfs.getShortMonths()[i].length()) {
                monthsWithDot.put(Long.valueOf(i + 1), dfs.getShortMonths()[i] + ".");
            } else {
                monthsWithDot.put(Long.valueOf(i + 1), dfs.getShortMonths()[i]);
            }
        }
        // Map keys are month-of-year values starting at 1, so index i maps to month i + 1. The
        // zone is set to GMT so zoned or instant values print as GMT.
        return new DateTimeFormatterBuilder().appendText(ChronoField.MONTH_OF_YEAR, monthsWithDot)
                .appendPattern(" dd").toFormatter(Locale.getDefault())
                .withZone(ZoneId.of("GMT"));
    }

    public static Date parseGMT(String gmtDateTime) throws ParseException {
        // Reads the text as GMT in yyyy-MM-dd HH:mm:ss form and throws ParseException when it does
        // not match.
        return GMT_FORMAT.parse(gmtDateTime);
    }

    public static String formatGMT(Date date) {
        return GMT_FORMAT.format(date);
    }

    public static LocalDate parseISO(String dateISO) {
        // Null, empty and malformed input all give null instead of an exception; valid input is
        // yyyy-MM-dd.
        if (!TextUtil.isEmpty(dateISO)) {
            try {
                return LocalDate.parse(dateISO);
            } catch (DateTimeParseException exc) {
                // unparseable dates are treated as missing
            }
        }
        return null;
    }

    public static String format(LocalDate date) {
        // The reverse of parseISO: null gives null, and other dates print as yyyy-MM-dd.
        return date != null ? DateTimeFormatter.ISO_LOCAL_DATE.format(date) : null;
    }

    public static String formatForDisplay(LocalDate date) {
        // Reads the preferred style on every call, so a changed preference applies at once.
        return date != null ? AppPreferences.get().getDateStyle().toDateTimeFormatter().format(date) : null;
    }

    /**
     * @return if the passed date is late versus current date in local time-zone
     */
    public static boolean isLate(LocalDate date) {
        // Strictly after, so a date equal to today is not late. The check uses the system default
        // zone, and a null date throws.
        return LocalDate.now().isAfter(date);
    }

}
