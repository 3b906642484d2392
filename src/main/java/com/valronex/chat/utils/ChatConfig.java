/*
 * Process-wide static holder for chat constants, a current ChatBean, a conversation flag and two
 * in-memory name caches keyed by user id and by group id. Lookups return an empty string for a
 * null or unknown id. Inserts ignore a null id and store a null name as an empty string.
 */
package com.valronex.chat.utils;

import com.valronex.chat.bean.ChatBean;

import java.util.HashMap;
import java.util.Map;

public class ChatConfig {
    public final static String CHAT_SERVICE_ID = "10086";
    public final static String CHAT_PC_ID = "10085";
    /**
     * Format string that takes a String group id and then an integer end time.
     */
    public final static String GROUP_QR_CODE = "fennoro://user/qr?groupId=%1$s&&endTime=%2$d";
    public static ChatBean chatBean;

    public static boolean isConversation;
    /**
     * Entries are never removed by this class, and a later insert for the same id replaces the
     * earlier name.
     */
    private static Map<String, String> friendMap = new HashMap<>();
    private static Map<String, String> groupMap = new HashMap<>();

    /**
     * An id stored with an empty name and an unknown id both yield "", so a caller cannot tell
     * them apart.
     */
    public static String queryFriend(String keyUserId) {
        if (keyUserId != null && friendMap.containsKey(keyUserId)) {
            return friendMap.get(keyUserId);
        }
        return "";
    }

    public static void inserFriend(String keyUserId, String userName) {
        if (keyUserId != null) {
            if (userName == null) {
                userName = "";
            }
            friendMap.put(keyUserId, userName);
        }
    }

    public static String queryGroup(String keyGroupId) {
        if (keyGroupId != null && groupMap.containsKey(keyGroupId)) {
            return groupMap.get(keyGroupId);
        }
        return "";
    }

    public static void inserGroup(String keyGroupId, String groupName) {
        if (keyGroupId != null) {
            if (groupName == null) {
                groupName = "";
            }
            groupMap.put(keyGroupId, groupName);
        }
    }

}
