/*
 * Reports whether a click came within a given interval of the previous one, either per instance or
 * across all instances through a shared static time.
 */
package com.milenor.custombox.util;

/**
 * 点击节流阀，避免快速双击
 */
public class ClickThrottle {

    private long lastTime = 0;

    private static long lastGlobalTime;

    /**
     * 不同ClickThrottle对象之间的全局判断，避免不同界面的重复点击
     * @param interval 阀值
     * @return true表示满足重复点击的要求
     */
    public static boolean isRepeatedGlobally(long interval) {
        boolean ret = System.currentTimeMillis() - lastGlobalTime < interval;
        lastGlobalTime = System.currentTimeMillis();
        return ret;
    }

    public void reset() {
        lastTime = 0;
    }

    /**
     * 返回false表示单击事件满足阀值要求
     * @param interval 阀值
     */
    public boolean isRepeatedClick(long interval) {
        // Every call stores the current time, even one judged repeated, so steady clicks faster
        // than interval stay blocked. With lastTime at 0 after construction or reset, the first
        // call returns false.
        boolean ret = System.currentTimeMillis() - lastTime < interval;
        lastTime = System.currentTimeMillis();
        return ret;
    }
}
