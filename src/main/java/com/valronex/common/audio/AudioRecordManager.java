/*
 * A main-thread tick polls the recorder every 150 ms from startRecord until release, reporting the
 * volume and the countdown and stopping at MAX_SECONDS. The cancel flag only takes effect when
 * stopRecord runs. stopRecord deletes the file on cancel, on a failed stop or when it is under one
 * second, and otherwise passes its uri and whole seconds to onFinish. destroyRecord and a failed
 * start end the same way with no result, and every ending of a started recording sends
 * destroyTipView.
 */
package com.valronex.common.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice message on MediaRecorder (AAC in an .m4a cache file), at most 60 s, with a countdown
 * from 50 s. Sliding away marks the recording for cancel (willCancelRecord, continueRecord); stopRecord
 * then throws it away, else hands the file on unless it is shorter than a second.
 */
public class AudioRecordManager {

    private static final int MAX_SECONDS = 60;
    private static final int COUNTDOWN_FROM = 50;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioRecordListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;

    /**
     * Whole elapsed seconds come from elapsedRealtime, so wall-clock changes don't affect them; at
     * 60 s the tick stops the recording as if the user let go, and otherwise it reschedules
     * itself.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            if (seconds >= MAX_SECONDS) {
                stopRecord();
                return;
            }
            if (listener != null) {
                int amplitude = recorder.getMaxAmplitude();
                // getMaxAmplitude gives the peak since its last call; e.g. 1000 becomes 20 *
                // log10(1000) = 60, while 0 or 1 report 0.
                listener.onAudioDBChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
                // From 50 s on, the remaining seconds are sent each tick, e.g. 53 s elapsed gives
                // 7; they are not sent while the cancel tip is showing.
                if (seconds >= COUNTDOWN_FROM && !cancel) listener.setTimeoutTipView(MAX_SECONDS - seconds);
            }
            handler.postDelayed(this, 150);
        }
    };

    public AudioRecordManager(Context context) {
        this.context = context;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        // Any earlier recording is thrown away, and cancel is cleared so a slide-off from that
        // recording doesn't carry over.
        destroyRecord();
        cancel = false;
        if (listener != null) listener.initTipView();
        // A timestamped name in the app cache gives each recording its own file.
        file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // If setup or start fails, destroyRecord releases the recorder, deletes the file and
            // closes the tip, and no onStartRecord is sent.
            destroyRecord();
            return;
        }
        // Timing starts only after the recorder has started, so setup time isn't counted.
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.postDelayed(tick, 150);
    }

    public void willCancelRecord() {
        cancel = true;
        if (listener != null) listener.setCancelTipView();
    }

    public void continueRecord() {
        cancel = false;
        if (listener != null) listener.setRecordingTipView();
    }

    public void stopRecord() {
        if (recorder == null) return;
        // Measured before release and truncated to whole seconds, so 0.9 s counts as 0 and is too
        // short, while 1.9 s counts as 1.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean ok = release();
        if (cancel || !ok) {
            file.delete();
        } else if (seconds < 1) {
            file.delete();
            if (listener != null) listener.setAudioShortTipView();
        } else if (listener != null) {
            listener.onFinish(Uri.fromFile(file), seconds);
        }
        if (listener != null) listener.destroyTipView();
    }

    /** Stops without handing anything on. */
    public void destroyRecord() {
        if (recorder == null) return;
        release();
        if (file != null) file.delete();
        if (listener != null) listener.destroyTipView();
    }

    /**
     * Removing the tick first keeps it from touching the recorder after release. A stop that
     * throws, as it does when nothing usable was recorded, is reported as false so the caller
     * discards the file.
     */
    private boolean release() {
        handler.removeCallbacks(tick);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }
}
