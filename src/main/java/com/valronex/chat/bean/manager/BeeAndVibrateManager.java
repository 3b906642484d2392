/*
 * Plays the new-message alert from the saved settings. When sound is on, it plays either the
 * default notification ringtone (setting 0) or a short beep. Separately, it vibrates when
 * vibration is on, so sound and vibration can both fire for one message.
 */
package com.valronex.chat.bean.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.AppShareUtils;

/**
 * The sound and vibration of a new-message alert, as set in the message-remind settings
 * (AppShareUtils: play bee on/off, 0 system ringtone / 1 beep, vibrate on/off).
 */
public class BeeAndVibrateManager {

    /**
     * Created on the first beep and reused for every later one, so repeated alerts share one
     * generator.
     */
    private static ToneGenerator toneGenerator;

    public static void play() {
        Context context = BaseApplication.app;
        if (AppShareUtils.getPlayBee()) {
            if (AppShareUtils.getPlaybeeName() == 0) {
                // getRingtone may yield null, which the check below skips without sound.
                android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            } else {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                }
                // The beep lasts 200 ms; the vibration below lasts 300 ms.
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
            }
        }
        if (AppShareUtils.getVibrate()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }
    }
}
