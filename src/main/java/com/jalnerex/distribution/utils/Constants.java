package com.jalnerex.distribution.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers for amounts, times and dates.
 */
public class Constants {

    /**
     * Rounds a numeric string half up to the given places, e.g. "12.345" with 2 gives "12.35".
     * A negative count (-1 is the unset decimal-point preference) returns the value unchanged.
     */
    public static String round(String value, int decimals) {
        if (decimals < 0) {
            return value;
        }
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Turns a punch time "HH:mm:ss" into "hh:mm a", e.g. "14:05:00" gives "02:05 PM". Text that
     * is not such a time comes back unchanged.
     */
    public static String convertTime(String time) {
        try {
            Date date = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * The argument is epoch milliseconds as text, as the app stores check-in and check-out times.
     */
    public static Date getStringToDate(String milliSeconds) {
        return new Date(Long.parseLong(milliSeconds));
    }

    /**
     * Formats as "dd-MM-yyyy" in the device's time zone.
     */
    public static String dateformat3(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
    }
}
