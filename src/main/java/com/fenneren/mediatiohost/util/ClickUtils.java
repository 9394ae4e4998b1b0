/*
 * Throttles clicks per view id through a shared static map of last click times. isFastClick
 * returns true when the same id came less than two seconds earlier, and every call records its own
 * time, so steady fast tapping keeps returning true.
 */
package com.fenneren.mediatiohost.util;

import java.util.HashMap;

public class ClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 2000;

    private static HashMap<Integer, Long> sLastClickTimeMap = new HashMap<>();

    public static boolean isFastClick(int viewId) {
        boolean isFastClick;
        long currentTime = System.currentTimeMillis();
        long lastClickTime = getLastClickTime(viewId);
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        sLastClickTimeMap.put(viewId, currentTime);
        return isFastClick;
    }

    public static void clear() {
        sLastClickTimeMap.clear();
    }

    private static Long getLastClickTime(int viewId) {
        Long time = sLastClickTimeMap.get(viewId);
        // An id not seen before counts as time 0.
        if (time == null) {
            return 0L;
        }
        return time;
    }
}
