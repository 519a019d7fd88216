/*
 * Works with yyyy-MM-dd dates in the default locale and time zone. One method tests whether a date
 * falls before now plus thirty days; the other pulls a day count out of a message and formats
 * today plus that many days.
 */
package com.milenor.custombox.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 2592000 seconds is 30 × 86400. A date 10 days ahead gives about 864000, which is less, so
     * the result is true. Any past date also returns true because the difference is negative, and
     * empty or unparsable text returns false.
     */
    public static boolean isWithinThirtyDays(String templateDate) {
        if (!TextUtils.isEmpty(templateDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date tDate = simpleDateFormat.parse(templateDate);
                long templateTime = tDate.getTime() / 1000;
                long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis() / 1000;
                LogUtil.logInfo("current date :" + templateTime + "--" + currentTime);
                if (templateTime - currentTime < 2592000L) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static String getDateAfterDays(String qhdMsg) {
        long remainDays = parseRemainDays(qhdMsg);
        long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        LogUtil.logInfo("current qhdmsg :" +  currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // remainDays is long and the last factor is 1000L, so the millisecond product is computed
        // in long. A message with no count adds 0 days and returns today.
        String dateAfter = simpleDateFormat.format(new Date(currentTime + remainDays * 24 * 60 * 60 * 1000L));

        return dateAfter;
    }

    private static int parseRemainDays(String qhdMsg) {
        int remainDays = 0;
        if (!TextUtils.isEmpty(qhdMsg)) {
            int afterPos = qhdMsg.indexOf("after");
            int daysPos = qhdMsg.indexOf("days");
            if (afterPos != -1 && daysPos != -1 && daysPos - 1 > afterPos + 6 && daysPos -1 < qhdMsg.length()) {
                // Skips "after" plus one following character and stops one before "days". For
                // "expires after 15 days", afterPos is 8 and daysPos is 17, giving substring(14,
                // 16) = "15". Non-digit text there makes parseInt throw, and nothing here catches
                // it.
                String remainDaysStr = qhdMsg.substring(afterPos + 6, daysPos - 1);
                remainDays = Integer.parseInt(remainDaysStr);
                LogUtil.logDebug("remain days %d", remainDays);
            }
        }

        return remainDays;
    }
}
