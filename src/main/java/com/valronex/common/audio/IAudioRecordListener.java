package com.valronex.common.audio;

import android.net.Uri;

/**
 * Recording events of AudioRecordManager: the tip the UI should show, the start, the volume level
 * and the finished file with its length in seconds.
 */
public interface IAudioRecordListener {

    void initTipView();

    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
