/*
 * Called by AudioPlayManager: onStart when playing begins, onStop on stop or failure, onComplete
 * at the end.
 */
package com.valronex.common.audio;

import android.net.Uri;

/**
 * Playback events of AudioPlayManager.
 */
public interface IAudioPlayListener {

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
