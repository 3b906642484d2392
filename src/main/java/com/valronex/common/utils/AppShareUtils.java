/*
 * Reads and writes chat and app settings in shared preferences through static methods that always
 * use BaseApplication.app as the context. Two storage routes are mixed. The speaker, message
 * window, playbee name, vibrate and play bee values go through getPreference and an editor that is
 * committed synchronously. City, clipboard text, keyboard mode, conversation mode and guide
 * agreement go through AbSharedUtil's own get and put helpers.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronex.common.base.BaseApplication;

public class AppShareUtils {

    private static SharedPreferences getPreference(Context context) {
        return AbSharedUtil.getDefaultSharedPreferences(context);
    }

    // 免提
    public static final String IS_SPEAKER = "is_speaker";

    /**
     * Returns true when no value has been stored yet.
     */
    public static boolean getSpeaker() {
        return getPreference(BaseApplication.app).getBoolean(IS_SPEAKER, true);
    }

    /**
     * Toggles rather than sets: it reads the current value and writes its negation, so the first
     * call on a fresh install stores false because the default is true.
     */
    public static void setSpeaker() {
        // commit writes synchronously, and its boolean result is ignored here.
        getPreference(BaseApplication.app).edit().putBoolean(IS_SPEAKER, !getSpeaker()).commit();
    }

    public static void setMessageWindow(int full) {
        getPreference(BaseApplication.app).edit().putInt(CHAT_MESSAGE_WINDOW, full).commit();
    }

    public static int getMessageWindow() {
        // The int settings default to 0 for the message window and playbee name, while vibrate and
        // play bee default to true.
        return getPreference(BaseApplication.app).getInt(CHAT_MESSAGE_WINDOW, 0);
    }

    public static void setPlaybeeName(int full) {
        getPreference(BaseApplication.app).edit().putInt(CHAT_PLAYBEE_NAME, full).commit();
    }

    public static int getPlaybeeName() {
        return getPreference(BaseApplication.app).getInt(CHAT_PLAYBEE_NAME, 0);
    }

    public static void setVibrate(boolean vibrate) {
        getPreference(BaseApplication.app).edit().putBoolean(CHAT_VIBRATE, vibrate).commit();
    }

    public static boolean getVibrate() {
        return getPreference(BaseApplication.app).getBoolean(CHAT_VIBRATE, true);
    }

    public static void setPlayBee(boolean isPlay) {
        getPreference(BaseApplication.app).edit().putBoolean(CHAT_PLAY_BEE, isPlay).commit();
    }

    public static boolean getPlayBee() {
        return getPreference(BaseApplication.app).getBoolean(CHAT_PLAY_BEE, true);
    }

    /**
     * These keys are declared after the accessors that use them, which works because class
     * initialization sets every static field before any static method can run. They are not final,
     * so reassigning one would make later calls read and write a different entry.
     */
    public static String CHAT_MESSAGE_WINDOW = "chat_message_window";
    public static String CHAT_PLAYBEE_NAME = "chat_playbee_name";
    public static String CHAT_VIBRATE = "chat_vibrate";
    public static String CHAT_PLAY_BEE = "chat_play_bee";


    public static String getChatCity() {
        return AbSharedUtil.getString(BaseApplication.app, CHAT_CITY);
    }

    public static String CHAT_CITY = "chat_city";

    public static void setChatCity(String city) {
        AbSharedUtil.putString(BaseApplication.app, CHAT_CITY, city);
    }

    public static String getChatClipBoardText() {
        return AbSharedUtil.getString(BaseApplication.app, CHAT_CLIP_BOARD_TEXT);
    }

    public static String CHAT_CLIP_BOARD_TEXT = "chat_clip_board_text";

    public static void setChatClipBoardText(String clipBoardText) {
        AbSharedUtil.putString(BaseApplication.app, CHAT_CLIP_BOARD_TEXT, clipBoardText);
    }

    public static int getChatKeyboadMode() {
        return AbSharedUtil.getInt(BaseApplication.app, CHAT_KEYBORD_MODE);
    }

    public static String CHAT_KEYBORD_MODE = "chat_keybord_mode";

    public static void setChatKeyboadMode(int mode) {
        AbSharedUtil.putInt(BaseApplication.app, CHAT_KEYBORD_MODE, mode);
    }

    public static int getChatConversationMode() {
        return AbSharedUtil.getInt(BaseApplication.app, CHAT_CONVERSATION_MODE);
    }

    public static String CHAT_CONVERSATION_MODE = "chat_conversation_mode";

    public static void setChatConversationMode(int mode) {
        AbSharedUtil.putInt(BaseApplication.app, CHAT_CONVERSATION_MODE, mode);
    }

    public static boolean getGuideAgreement() {
        // Reads false until setGuideAgreement stores a value.
        return AbSharedUtil.getBoolean(BaseApplication.app, APP_GUIDE_AGREEMENT, false);
    }

    public static String APP_GUIDE_AGREEMENT = "app_guide_agreement";

    public static void setGuideAgreement(boolean guideAgreement) {
        AbSharedUtil.putBoolean(BaseApplication.app, APP_GUIDE_AGREEMENT, guideAgreement);
    }
}
