package com.milenor.custombox;

import android.content.Context;

/**
 * The application context for the static helpers (PrefsUtil, NetworkUtil, ToastUtil, DensityUtil, DBManager).
 */
public class AppContextHolder {
    /**
     * Stays null until something assigns it, so set it before any of those helpers runs.
     */
    public static Context context;
}
