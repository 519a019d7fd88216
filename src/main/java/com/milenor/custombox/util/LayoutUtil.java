/*
 * Reads the layout direction from the context's current configuration and treats every value other
 * than RTL as left-to-right.
 */
package com.milenor.custombox.util;

import android.content.Context;
import android.view.View;

public class LayoutUtil {

    public static boolean isLtr(Context context) {
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            return true;
        } else if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return false;
        }

        return true;
    }

}
