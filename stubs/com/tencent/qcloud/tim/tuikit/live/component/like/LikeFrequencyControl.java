package com.tencent.qcloud.tim.tuikit.live.component.like;

import android.os.SystemClock;

/** Stand-in for the live-room kit's LikeFrequencyControl: at most {@code times} triggers in each {@code seconds} window. */
public class LikeFrequencyControl {
    private int  mTimes;
    private long mIntervalMs;
    private long mStartTime;
    private int  mCount;

    public void init(int times, int seconds) {
        mTimes = times;
        mIntervalMs = seconds * 1000L;
    }

    public boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        if (mCount == 0 || now - mStartTime >= mIntervalMs) {
            mStartTime = now;
            mCount = 0;
        }
        if (mCount >= mTimes) {
            return false;
        }
        mCount++;
        return true;
    }
}
