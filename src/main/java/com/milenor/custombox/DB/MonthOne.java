package com.milenor.custombox.DB;

import java.util.Calendar;

/**
 * The choices of the card expiry spinners: the months "01" to "12" and twenty years from this one.
 */
public class MonthOne {
    /**
     * Zero-padded, so every entry is two characters, e.g. "03" rather than "3".
     */
    public static String[] month = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    public static String[] years = new String[20];

    static {
        // The year is read once, when the class loads. With current year Y the choices are Y to
        // Y+19, and a process that runs into a new year keeps the old range.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year + i);
        }
    }
}
