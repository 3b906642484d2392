/*
 * Starts Baidu speech recognition. It registers the caller's listener on the given EventManager,
 * builds the recognizer settings as a JSON string and sends the "asr.start" event with them. A
 * null listener or manager makes the call return without doing anything.
 */
package com.valronex.chat.mvp.model;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpeechModel {
    public void baiduSpeech(EventManager mEventManager, EventListener listener) {
        if (listener == null || mEventManager == null)
            return;

        // 注册输出事件
        mEventManager.registerListener(listener);
        // 配置识别参数
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("accept-audio-data", false);
        params.put("disable-punctuation", false);
        params.put("accept-audio-volume", true);
        params.put("pid", 15373);

        params.put("decoder", 2);
        params.put("vad", "touch");
        params.put("vad.endpoint-timeout", 800);
        String json = new JSONObject(params).toString();
        mEventManager.send("asr.start", json, null, 0, 0);
    }
}
