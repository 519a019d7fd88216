/*
 * A static display helper for timestamps given in seconds.
 */
package com.milenor.custombox.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 把以秒为单位的到期时间戳格式化为 yyyy-MM-dd HH:mm:ss；不是时间戳时原样返回
    public static String formatDate(String timeStamp) {
        try {
            // " 60 " trims and parses to 60, which becomes 60000 ms for Date.
            long second = Long.parseLong(timeStamp.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(second * 1000));
        } catch (Exception e) {
            LogUtil.logException(e, "formatDate " + timeStamp);
            // A null argument fails at trim and ends here as an empty string.
            return timeStamp == null ? "" : timeStamp;
        }
    }
}
