/*
 * Gathers device identifiers and the user's language: the Wi-Fi MAC text read through a shell
 * command, the telephony device ID with a build-ID fallback, and a language code that defaults to
 * "en".
 */
package com.milenor.custombox.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;

public class DeviceUtil {

    /**
     * Returns the first output line trimmed, or null when the command prints nothing or an
     * IOException occurs.
     */
    public static String getWlanMacAddress() {
        String address = null;
        String line = "";
        Process process;
        //核心命令,读取 /sys/class/net/wlan0/address 文件
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            //只取命令执行结果的第一行
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    address = line.trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId;
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any exception here, including a missing permission or a null TelephonyManager,
            // switches to Build.ID. A null from getDeviceId is returned as is.
            deviceId=tm.getDeviceId();
        }catch (Exception e){
            deviceId = android.os.Build.ID;
        }
        LogUtil.logDebug("device id " + deviceId);
        return deviceId;
    }

    public static String getLanguageCode() {
        Locale locale = null;
        // From Android 7.0 the first entry of the user's locale list is used; before that, the
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // An empty language code falls back to "en".
        if (!TextUtils.isEmpty(locale.getLanguage())) {
            return locale.getLanguage();
        }
        return "en";
    }
}
