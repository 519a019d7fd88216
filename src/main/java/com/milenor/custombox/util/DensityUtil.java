/*
 * Converts dp to pixels with the app context's screen density, rounding to nearest: 3dp at density
 * 1.5 gives 4.5 + 0.5 = 5.
 */
package com.milenor.custombox.util;

import com.milenor.custombox.AppContextHolder;

public class DensityUtil {

    public static int dpToPx(float dpValue) {
        final float scale = AppContextHolder.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
