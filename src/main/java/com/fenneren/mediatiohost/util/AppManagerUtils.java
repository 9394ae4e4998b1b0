/*
 * Keeps one lazily created instance holding a stack of added activities; finishAllActivity calls
 * finish on each non-null entry in insertion order and then empties the stack.
 */
package com.fenneren.mediatiohost.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：BaseActivity创建时加入，销毁时移出
 */
public class AppManagerUtils {
    private static AppManagerUtils instance;
    public Stack<Activity> activityStack = new Stack<>();

    public static AppManagerUtils getAppManager() {
        if (instance == null) {
            instance = new AppManagerUtils();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        // There is no duplicate check, so an activity added twice is finished twice.
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
