/*
 * One shared instance owns at most one MediaPlayer. startPlay first stops and reports the current
 * clip, then switches the audio route, prepares synchronously and starts. stopPlay, completion and
 * failures all go through reset, which releases the player, restores the AudioManager mode and
 * speakerphone state saved at start, and drops the listener and uri. Because of that, each clip
 * gives its listener one final callback, onStop or onComplete.
 */
package com.valronex.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valronex.common.utils.AppShareUtils;

/**
 * Plays one voice clip at a time on MediaPlayer. getInstance(true) always plays on the loudspeaker;
 * getInstance(false) follows the chat's speaker setting (AppShareUtils.getSpeaker), else the earpiece.
 */
public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private Uri playingUri;
    private IAudioPlayListener listener;
    private boolean forceSpeaker;
    private AudioManager audioManager;
    private int savedMode;
    private boolean savedSpeaker;

    /**
     * forceSpeaker lives on the shared instance and is only read by the next startPlay, so the
     * last getInstance call decides the route.
     */
    public static AudioPlayManager getInstance(boolean forceSpeaker) {
        INSTANCE.forceSpeaker = forceSpeaker;
        return INSTANCE;
    }

    /** Stops what is playing, then plays uri; a null uri or a source that can't be read plays nothing. */
    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // A clip still playing ends first, and its listener gets onStop with that clip's uri.
        stopPlay();
        if (context == null || uri == null) return;
        boolean speaker = forceSpeaker || AppShareUtils.getSpeaker();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            audioManager = am;
            // The mode and speaker state are saved before they are changed so that reset can
            // restore them; with no AudioManager, nothing is saved or restored.
            savedMode = am.getMode();
            savedSpeaker = am.isSpeakerphoneOn();
            // Loudspeaker plays in normal mode on the music stream; earpiece uses communication
            // mode with the voice-call stream set below, which routes sound to the earpiece.
            am.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(speaker);
        }
        this.listener = listener;
        this.playingUri = uri;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(context, uri);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    // The listener and uri are read before reset clears them, and onComplete is
                    // sent afterwards.
                    IAudioPlayListener l = AudioPlayManager.this.listener;
                    Uri done = playingUri;
                    reset();
                    if (l != null) l.onComplete(done);
                }
            });
            mp.prepare();
            mp.start();
            // Here listener is the parameter, which shadows the field; in the catch this lets
            // onStop reach the caller even though reset has already cleared the field.
            if (listener != null) listener.onStart(uri);
        } catch (Exception e) {
            reset();
            if (listener != null) listener.onStop(uri);
        }
    }

    public void stopPlay() {
        IAudioPlayListener l = listener;
        Uri uri = playingUri;
        if (player != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed; that
                // is ignored because release follows either way.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        reset();
        if (l != null) l.onStop(uri);
    }

    private void reset() {
        if (player != null) player.release();
        player = null;
        if (audioManager != null) {
            audioManager.setMode(savedMode);
            audioManager.setSpeakerphoneOn(savedSpeaker);
            audioManager = null;
        }
        listener = null;
        playingUri = null;
    }
}
