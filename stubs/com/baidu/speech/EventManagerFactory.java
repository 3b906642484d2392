// Stand-in for Baidu speech's com.baidu.speech.EventManagerFactory (a device/service stand-in): the
// speech service can't be had here, so its "asr" recogniser hears no speech. asr.start answers
// asr.ready; asr.stop answers asr.finish with the no-speech error and no result; asr.cancel answers
// asr.exit. Events arrive on the main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {
    static final String NO_SPEECH = "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}";

    public static EventManager create(Context context, String name) {
        return new Recogniser();
    }

    private static class Recogniser implements EventManager {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                post("asr.ready", "{}");
            } else if ("asr.stop".equals(name)) {
                post("asr.finish", NO_SPEECH);
            } else if ("asr.cancel".equals(name)) {
                post("asr.exit", "{}");
            }
        }

        private void post(final String event, final String params) {
            main.post(() -> {
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onEvent(event, params, null, 0, 0);
                }
            });
        }
    }
}
