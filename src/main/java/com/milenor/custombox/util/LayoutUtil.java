package com.milenor.custombox.util;

import android.content.Context;
import android.view.View;

public class LayoutUtil {

    public static boolean isLtr(Context context) {
        int sub = context.getResources().getConfiguration().getLayoutDirection();
        if (sub == View.LAYOUT_DIRECTION_LTR) {
            return true;
        } else if (sub == View.LAYOUT_DIRECTION_RTL) {
            return false;
        }

        return true;
    }

}
