/*
 * Shows short toasts from a string resource or plain text, using the application context held in
 * AppContextHolder.
 */
package com.milenor.custombox.util;

import android.widget.Toast;

import com.milenor.custombox.AppContextHolder;

public class ToastUtil {

    public static void showToast(int resId) {
        Toast.makeText(AppContextHolder.context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(AppContextHolder.context, msg, Toast.LENGTH_SHORT).show();
    }
}
