/*
 * Formats numbers, points, epoch times and phone numbers for display and checks e-mail and blank
 * input; the point and amount formats reuse the thousands grouping of formatNumber, and the phone
 * helpers all go through stripPhoneNumber.
 */
package com.ixrenix.monster.helper;

import android.content.Context;
import android.util.Patterns;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static text helpers shared by the screens: numbers, points, dates, phone numbers and input
 * checks. Every method takes null.
 */
public class DateFormatter {

    /**
     * Groups thousands with the "#,###" pattern the list adapters use, e.g. 12500 gives "12,500"
     * (the separator follows the default locale). Callers that show points swap "," for "."
     * themselves.
     */
    public static String formatNumber(int number) {
        // A new DecimalFormat per call, so no formatter is shared between threads.
        return new DecimalFormat("#,###").format(number);
    }

    /**
     * Points as shown after the point unit: "#,###" with "," replaced by ".", e.g. 12500 gives
     * "12.500".
     */
    public static String formatPoint(int point) {
        return formatNumber(point).replaceAll("\\,", "\\.");
    }

    /**
     * Same format as formatPoint for any number, or a string holding one. Null or anything that
     * is not a number gives "".
     */
    public static String formatAmount(Object amount) {
        double value;
        if (amount instanceof Number) {
            value = ((Number) amount).doubleValue();
        } else if (amount != null) {
            try {
                // Strings are trimmed first, so " 1500 " gives "1.500"; any form Double accepts,
                // such as "1e3", is taken and gives "1.000".
                value = Double.parseDouble(amount.toString().trim());
            } catch (NumberFormatException e) {
                return "";
            }
        } else {
            return "";
        }
        // The pattern has no fraction digits, so fractions are rounded to whole numbers with
        // DecimalFormat's default half-even mode, e.g. 1234.5 gives "1.234" and 1235.5 gives
        // "1.236".
        return new DecimalFormat("#,###").format(value).replaceAll("\\,", "\\.");
    }

    /**
     * A time in epoch milliseconds (a number, or a string holding one) as "dd MMM, yyyy", the
     * pattern of the rewards list, followed by " HH:mm" when withTime is true. The month
     * abbreviation follows the default locale. Null gives ""; a string that is not a number is
     * returned as it is.
     */
    public static String formatDate(Context context, Object time, boolean withTime) {
        long millis;
        if (time instanceof Number) {
            millis = ((Number) time).longValue();
        } else if (time != null) {
            try {
                millis = Long.parseLong(time.toString().trim());
            } catch (NumberFormatException e) {
                // A non-numeric string is passed through unchanged rather than blanked, e.g.
                // "yesterday" stays "yesterday".
                return time.toString();
            }
        } else {
            return "";
        }
        // Formatted in the device's default time zone as well as its locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(withTime ? "dd MMM, yyyy HH:mm" : "dd MMM, yyyy");
        return dateFormat.format(new Date(millis));
    }

    /**
     * Digits grouped with hyphens, the last two groups of four, e.g. "081234567890" gives
     * "0812-3456-7890". Fewer than eight digits are returned ungrouped; null gives "".
     * stripPhoneNumber undoes it.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        String digits = stripPhoneNumber(phoneNumber);
        int length = digits.length();
        // A leading "+" keeps the number ungrouped whatever its length.
        if (length < 8 || digits.startsWith("+")) {
            return digits;
        }
        // Exactly eight digits make two groups, e.g. "12345678" gives "1234-5678".
        if (length == 8) {
            return digits.substring(0, 4) + "-" + digits.substring(4);
        }
        // For "081234567890" (12 digits) the head is the first 4, then 4 and 4: "0812-3456-7890";
        // a 10-digit "0212345678" gives "02-1234-5678".
        return digits.substring(0, length - 8) + "-" + digits.substring(length - 8, length - 4)
                + "-" + digits.substring(length - 4);
    }

    /**
     * Keeps the digits and a leading "+", dropping spaces, hyphens and other formatting, e.g.
     * " 0812-3456-7890 " gives "081234567890". Null gives "".
     */
    public static String stripPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String trimmed = phoneNumber.trim();
        // The regex also drops the plus sign, which is added back when the trimmed text starts
        // with one, e.g. "+62 812" gives "+62812".
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /**
     * The number as sent to the server: stripped as by stripPhoneNumber. Null (no line number on
     * the device) gives "".
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        return stripPhoneNumber(phoneNumber);
    }

    /**
     * True for null, "" and text of only white space.
     */
    public static boolean isEmpty(String text) {
        // Trimming makes "   " count as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Checks the form with the platform's e-mail pattern. Null gives false.
     */
    public static boolean isValidEmail(String email) {
        // The whole string must match, so surrounding spaces make it invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
