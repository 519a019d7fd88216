/*
 * Wraps package-manager lookups and file paths for the app's own updates: version lookups, fixed
 * file locations under the app's external files area, and the intent that hands a downloaded APK
 * to the system installer. buildInstallIntent picks a content URI or a file URI by platform level
 * and takes its MIME type from getMimeType; installApk just starts that intent.
 * checkInstallPermission runs separately and, on Android 8.0 and later, opens the unknown-sources
 * settings page when installs are not yet allowed.
 */
package com.milenor.custombox.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ontv.mtreamdev.R;

import java.io.File;

public class AppUtil {

    /**
     * Returns 0 if the app's own package cannot be found; getVersionName returns "" in the same
     * case.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a path like <external files>/apk/apk_<app name>_<fileName>.apk, so each fileName maps
     * to one file per app name. getAnimPath does the same for a single mp4 under anim.
     */
    public static String getApkPath(Context context, String fileName) {
        String dirPath = context.getExternalFilesDir("apk").getAbsolutePath();
        return dirPath + File.separator + "apk_" + context.getApplicationContext().getString(R.string.app_name) +
                "_" + fileName + ".apk";
    }

    public static String getAnimPath(Context context) {
        String dirPath = context.getExternalFilesDir("anim").getAbsolutePath();
        return dirPath + File.separator + "anim_" + context.getApplicationContext().getString(R.string.app_name) +
                ".mp4";
    }

    public static String getMimeType(File f) {
        String result;
        String name = f.getName();
        // With no dot, lastIndexOf gives -1 and the whole name is used. So only names ending in
        // ".apk" or named exactly "apk" get the package MIME type, and everything else gets a
        // wildcard.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length());

        if (extension.equals("apk")) {
            result = "application/vnd.android.package-archive";
        } else {
            result = "*/*";
        }

        return result;
    }

    public static void installApk(File file, Context context) {
        context.startActivity(buildInstallIntent(file, context));
    }

    public static Intent buildInstallIntent(File file, Context context) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared by the app, otherwise getUriForFile
        // throws.
        String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
        Uri data = null;
        // From Android 7.0 a file URI handed to another app is rejected, so a content URI with a
        // read grant is used; older versions take the plain file URI. NEW_TASK in both branches
        // lets a non-Activity context start the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, authority, file);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addCategory("android.intent.category.DEFAULT");
        } else {
            data = Uri.fromFile(file);
            install.addCategory("android.intent.category.DEFAULT");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        install.setDataAndType(data, getMimeType(file));
        return install;
    }

    public static void checkInstallPermission(Context context, String pkgName) {
        //8.0以上系统需要检查是否允许安装app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below Android 8.0 this method does nothing.
            final PackageManager packageManager = context.getPackageManager();
            if (!packageManager.canRequestPackageInstalls()) {
                //不允许安装未知来源应用时打开设置页面
                openUnknownSourcesSettings(context, pkgName);
            }
        }
    }

    /**
     * openUnknownSourcesSettings
     * <p>
     * 打开设置页面，进行设置页面是否允许安装app
     */
    private static void openUnknownSourcesSettings(Context context, String pkgName) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The package: URI points the settings screen at the given package's own switch.
        Uri uri = Uri.parse("package:" + pkgName);
        intent.setData(uri);
        // Needed because the context may be an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
