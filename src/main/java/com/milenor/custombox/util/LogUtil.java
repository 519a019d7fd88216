/*
 * Sends formatted messages to Android's log at info, debug and error levels. All of them stay
 * silent until enabled is set true, since the static field starts false. Each call builds its tag
 * with getCallerTag, which can add the caller's class, method and line.
 */
package com.milenor.custombox.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled;
    public static String tag = "leadcool-2018:";
    public static boolean showCallerInfo = false;

    private static String getCallerTag() {
        // 定义返回字符串，首先得到tag
        String callerTag = tag;
        // 获取堆栈信息
        StackTraceElement[] allStack = (new Throwable()).getStackTrace();
        // Index 0 is getCallerTag and index 1 the log method, so index 2 is the code that called
        // logInfo, logDebug or logError.
        if (showCallerInfo && allStack.length > 2) {
            // 取调用日志方法的位置
            StackTraceElement callerStack = allStack[2];
            // 开始拼装tag
            callerTag = callerTag + ":" + callerStack.getClassName() + ":" + callerStack.getMethodName() + ":" + callerStack.getLineNumber();
        }

        return callerTag;
    }

    public static void logInfo(String log, Object... objects) {
        if (enabled) {
            try {
                // A message containing % with no matching argument makes format throw, for example
                // a logged value holding "%d". The raw text is then logged instead; logDebug and
                // logError do the same.
                String str = String.format(log, objects);
                Log.i(getCallerTag(), str);
            } catch (Exception e) {
                Log.i(getCallerTag(), log);
            }
        }
    }

    /**
     * The stack trace goes to standard error, and msg is then used as a format string by logError.
     */
    public static void logException(Throwable t, String msg) {
        if (enabled) {
            t.printStackTrace();
            logError(msg);
        }
    }

    public static void logDebug(String log, Object... objects) {
        if (enabled) {
            try {
                String str = String.format(log, objects);
                Log.d(getCallerTag(), str);
            } catch (Exception e) {
                Log.d(getCallerTag(), log);
            }
        }
    }

    public static void logError(String log, Object... objects) {
        if (enabled) {
            try {
                String str = String.format(log, objects);
                Log.e(getCallerTag(), str);
            } catch (Exception e) {
                Log.e(getCallerTag(), log);
            }
        }
    }
}
