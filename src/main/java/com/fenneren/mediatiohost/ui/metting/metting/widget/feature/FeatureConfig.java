/*
 * Holds meeting feature flags in one lazily created instance, with volume evaluation on by default
 * and recording off by default.
 */
package com.fenneren.mediatiohost.ui.metting.metting.widget.feature;

/**
 * 会议功能开关
 */
public class FeatureConfig {
    private static FeatureConfig sInstance;

    private boolean mAudioVolumeEvaluation = true;//音量提示
    private boolean mRecording = false;//录制

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized FeatureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureConfig();
        }
        return sInstance;
    }

    public boolean isAudioVolumeEvaluation() {
        return mAudioVolumeEvaluation;
    }

    public void setAudioVolumeEvaluation(boolean audioVolumeEvaluation) {
        mAudioVolumeEvaluation = audioVolumeEvaluation;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }
}
