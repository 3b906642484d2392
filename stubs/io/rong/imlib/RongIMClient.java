/*
 * Stand-in for the Rong IM client library (io.rong.imlib.RongIMClient). The IM service can't be had,
 * so this client relays through the server stand-in (stubs/server) over plain HTTP and JSON and keeps
 * its local state (messages, conversations, unread marks, top and notification settings) in memory.
 * Results and listeners are delivered on the main thread.
 *
 * Protocol (stubs/io/rong/PROTOCOL.md has the full text). The server is at the system property
 * "fennoro.server" (default http://127.0.0.1:8080), the same machine as the app's API server.
 *   GET  /im/connect?token=T            200 {"userId":"..."}  | 401 {"error":"TOKEN_INCORRECT"}
 *   POST /im/send?token=T  body=message 200 {}                | 403 {"error":"REJECTED_BY_BLACKLIST"}
 *   GET  /im/poll?token=T&wait=S        200 {"messages":[message...]}, held up to S seconds while empty
 *   GET  /im/blacklist?token=T&userId=U 200 {"inBlacklist":true|false} (U is in T's user's blacklist)
 *   message = {"uid","objectName","content":{JSON of MessageContent.encode()},"sender","target",
 *              "conversationType":"PRIVATE"|"GROUP"|"SYSTEM","sentTime":millis}
 * A recall is a message of object name "RC:RcNtf" naming the recalled message's uid.
 */
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    private static final int POLL_WAIT_SECONDS = 20;
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static OnRecallMessageListener recallListener;
    private static ConnectionStatusListener connectionStatusListener;

    static {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class,
                GIFMessage.class, VoiceMessage.class, SightMessage.class, FileMessage.class, LocationMessage.class,
                RecallNotificationMessage.class, CallSTerminateMessage.class)) {
            registerMessageType(type);
        }
    }

    /**
     * The real client's ErrorCode has many more codes, each with its own numeric value; this stub
     * has only these four, so every send, network or argument failure is mapped onto one of them.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_MSG_SEND_FAIL, REJECTED_BY_BLACKLIST, PARAMETER_ERROR
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    /**
     * Unlike the real client, which also reports states such as being kicked offline by another
     * login, this stub only ever reports these five.
     */
    public enum ConnectionStatus {
        CONNECTING, CONNECTED, DISCONNECTED, TOKEN_INCORRECT, NETWORK_UNAVAILABLE
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user's id. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch follow this one. */
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);
    }

    public interface UploadImageStatusListener {
        void update(int progress);

        void success(Uri uri);

        void error();
    }

    private interface Done {
        /** error is null when the server took the message. */
        void done(Message message, ErrorCode error);
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    private final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "rong-io");
        thread.setDaemon(true);
        return thread;
    });
    /** Sends one message at a time, so that the server takes a conversation's messages in the order they were sent. */
    private final ExecutorService outbox = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rong-send");
        thread.setDaemon(true);
        return thread;
    });
    /** Bumped by connect, disconnect and logout so that an older poll loop or answer is dropped. */
    private int session;
    private String token;
    private String userId;
    /** The user whose messages the local state holds. */
    private String owner;
    private int lastMessageId;
    /**
     * History and unread marks are lost when the process ends, whereas the real client keeps them
     * in a local database on the device.
     */
    private final List<Message> messages = new ArrayList<>();
    /** Conversation key to its top flag. */
    private final Map<String, Boolean> conversations = new LinkedHashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Checks the token with the server, then receives messages until disconnect or logout. */
    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.open(token, callback);
    }

    /**
     * In the real client, disconnect still lets push notifications through while logout stops
     * them; this stub has no push, so the two differ only in that logout also clears userId.
     */
    public void disconnect() {
        close(false);
    }

    public void logout() {
        close(true);
    }

    // ---- connection and relay ----

    private void open(String token, ConnectCallback callback) {
        int current;
        synchronized (this) {
            current = ++session;
        }
        status(ConnectionStatus.CONNECTING);
        io.execute(() -> {
            try {
                String id = call("GET", "/im/connect?token=" + encode(token), null, 10000).getString("userId");
                onMain(() -> {
                    synchronized (this) {
                        if (current != session) {
                            return;
                        }
                        if (!id.equals(owner)) {
                            messages.clear();
                            conversations.clear();
                            notificationStatus.clear();
                            owner = id;
                        }
                        this.token = token;
                        userId = id;
                    }
                    status(ConnectionStatus.CONNECTED);
                    if (callback != null) {
                        callback.onSuccess(id);
                    }
                    io.execute(() -> poll(current, token));
                });
            } catch (IOException | JSONException e) {
                boolean refused = e instanceof HttpError && ((HttpError) e).code == 401;
                onMain(() -> {
                    if (!isCurrent(current)) {
                        return;
                    }
                    status(refused ? ConnectionStatus.TOKEN_INCORRECT : ConnectionStatus.NETWORK_UNAVAILABLE);
                    if (callback != null && refused) {
                        callback.onTokenIncorrect();
                    } else if (callback != null) {
                        callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
            }
        });
    }

    private void close(boolean forgetUser) {
        synchronized (this) {
            session++;
            token = null;
            if (forgetUser) {
                userId = null;
            }
        }
        onMain(() -> status(ConnectionStatus.DISCONNECTED));
    }

    private synchronized boolean isCurrent(int current) {
        return current == session;
    }

    private void poll(int current, String token) {
        boolean failing = false;
        while (isCurrent(current)) {
            try {
                JSONArray list = call("GET", "/im/poll?token=" + encode(token) + "&wait=" + POLL_WAIT_SECONDS, null,
                        (POLL_WAIT_SECONDS + 10) * 1000).optJSONArray("messages");
                if (failing) {
                    failing = false;
                    onMain(() -> {
                        if (isCurrent(current)) {
                            status(ConnectionStatus.CONNECTED);
                        }
                    });
                }
                if (list != null && list.length() > 0) {
                    onMain(() -> deliver(token, list));
                }
            } catch (HttpError e) {
                if (e.code == 401) {
                    synchronized (this) {
                        if (current == session) {
                            session++;
                            this.token = null;
                        }
                    }
                    onMain(() -> status(ConnectionStatus.TOKEN_INCORRECT));
                    return;
                }
                pause();
            } catch (IOException | JSONException e) {
                if (!failing) {
                    failing = true;
                    onMain(() -> {
                        if (isCurrent(current)) {
                            status(ConnectionStatus.NETWORK_UNAVAILABLE);
                        }
                    });
                }
                pause();
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stores each received message and hands it to the receive listener, or applies a recall. A poll
     * that was under way when its user connected again still delivers; one for another user is dropped.
     */
    private void deliver(String polled, JSONArray list) {
        synchronized (this) {
            if (!polled.equals(token)) {
                return;
            }
        }
        for (int i = 0; i < list.length(); i++) {
            Message message = fromWire(list.optJSONObject(i));
            if (message == null) {
                continue;
            }
            if (message.getContent() instanceof RecallNotificationMessage) {
                RecallNotificationMessage notice = (RecallNotificationMessage) message.getContent();
                Message recalled = replaceRecalled(notice);
                if (recalled != null && recallListener != null) {
                    recallListener.onMessageRecalled(recalled, notice);
                }
                continue;
            }
            synchronized (this) {
                store(message);
            }
            if (receiveListener != null) {
                receiveListener.onReceived(message, list.length() - 1 - i);
            }
        }
    }

    private Message fromWire(JSONObject wire) {
        Class<? extends MessageContent> type = wire == null ? null : TYPES.get(wire.optString("objectName"));
        if (type == null) {
            return null;
        }
        try {
            JSONObject json = wire.optJSONObject("content");
            MessageContent content = type.getConstructor(byte[].class).newInstance(
                    (json == null ? "{}" : json.toString()).getBytes(StandardCharsets.UTF_8));
            ConversationType conversationType = ConversationType.valueOf(wire.getString("conversationType"));
            String sender = wire.getString("sender");
            Message message = Message.obtain(conversationType == ConversationType.GROUP ? wire.getString("target") : sender,
                    conversationType, content);
            message.setUId(wire.optString("uid", null));
            message.setSenderUserId(sender);
            message.setSentTime(wire.optLong("sentTime"));
            message.setReceivedTime(System.currentTimeMillis());
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            return message;
        } catch (ReflectiveOperationException | JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject toWire(Message message) {
        JSONObject wire = new JSONObject();
        try {
            wire.put("uid", message.getUId());
            wire.put("objectName", message.getObjectName());
            wire.put("content", new JSONObject(new String(message.getContent().encode(), StandardCharsets.UTF_8)));
            wire.put("sender", message.getSenderUserId());
            wire.put("target", message.getTargetId());
            wire.put("conversationType", message.getConversationType().name());
            wire.put("sentTime", message.getSentTime());
        } catch (JSONException e) {
            throw new IllegalArgumentException("content does not encode to a JSON object", e);
        }
        return wire;
    }

    /** Posts a message to the server; done runs on the main thread with the message marked sent or failed. */
    private void transmit(Message message, Done done) {
        String current;
        synchronized (this) {
            current = token;
        }
        JSONObject wire = current == null ? null : toWire(message);
        outbox.execute(() -> {
            ErrorCode error = null;
            if (wire == null) {
                error = ErrorCode.RC_NET_UNAVAILABLE;
            } else {
                try {
                    call("POST", "/im/send?token=" + encode(current), wire, 15000);
                } catch (HttpError e) {
                    error = "REJECTED_BY_BLACKLIST".equals(e.getMessage()) ? ErrorCode.REJECTED_BY_BLACKLIST : ErrorCode.RC_MSG_SEND_FAIL;
                } catch (IOException | JSONException e) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                }
            }
            ErrorCode result = error;
            onMain(() -> {
                message.setSentStatus(result == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                done.done(message, result);
            });
        });
    }

    private static JSONObject call(String method, String path, JSONObject body, int timeoutMillis) throws IOException, JSONException {
        String server = System.getProperty("fennoro.server", "http://127.0.0.1:8080").replaceAll("/+$", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(timeoutMillis);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            String answer = new String(text.toByteArray(), StandardCharsets.UTF_8).trim();
            JSONObject json = answer.isEmpty() ? new JSONObject() : new JSONObject(answer);
            if (code != 200) {
                throw new HttpError(code, json.optString("error"));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static void status(ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    // ---- sending ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here, whereas the real client uses them as the text
        // and extra data of the push notification an offline receiver gets.
        Message outgoing = attach(message);
        if (callback != null) {
            callback.onAttached(outgoing);
        }
        transmit(outgoing, (sent, error) -> {
            if (callback != null && error == null) {
                callback.onSuccess(sent);
            } else if (callback != null) {
                callback.onError(sent, error);
            }
        });
    }

    /** The app uploads the media and reports through the uploader handed to onAttached. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        Message outgoing = attach(message);
        callback.onAttached(outgoing, new IRongCallback.MediaMessageUploader(outgoing, pushContent, pushData, callback));
    }

    void uploaded(Message message, Uri mediaUrl, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (message.getContent() instanceof MediaMessageContent) {
            ((MediaMessageContent) message.getContent()).setMediaUrl(mediaUrl);
        }
        transmit(message, (sent, error) -> {
            if (error == null) {
                callback.onSuccess(sent);
            } else {
                callback.onError(sent, error);
            }
        });
    }

    void failed(Message message, ErrorCode error, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        onMain(() -> {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, error);
        });
    }

    /** Stamps and stores an outgoing message; one already stored is sent again as a new message. */
    private synchronized Message attach(Message message) {
        Message outgoing = message.getMessageId() > 0
                ? Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent()) : message;
        long now = System.currentTimeMillis();
        outgoing.setMessageDirection(Message.MessageDirection.SEND);
        outgoing.setSenderUserId(userId);
        outgoing.setSentTime(now);
        outgoing.setReceivedTime(now);
        outgoing.setSentStatus(Message.SentStatus.SENDING);
        outgoing.setUId(UUID.randomUUID().toString());
        store(outgoing);
        return outgoing;
    }

    /** Sends a recall notice for a sent message and puts the notice in its place in the history. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        // pushContent is ignored here, as in sendMessage; the real client uses it for the recall's
        // push notification.
        if (message.getUId() == null || message.getSentStatus() != Message.SentStatus.SENT) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        RecallNotificationMessage notice;
        Message wire;
        synchronized (this) {
            notice = new RecallNotificationMessage(userId, System.currentTimeMillis(), message.getObjectName(), message.getUId());
            wire = Message.obtain(message.getTargetId(), message.getConversationType(), notice);
            wire.setSenderUserId(userId);
            wire.setSentTime(notice.getRecallTime());
            wire.setUId(UUID.randomUUID().toString());
        }
        transmit(wire, (sent, error) -> {
            if (error != null) {
                fail(callback, error);
                return;
            }
            replaceRecalled(notice);
            succeed(callback, notice);
        });
    }

    /** Swaps the stored message the notice names for a copy carrying the notice; null when it isn't stored. */
    private synchronized Message replaceRecalled(RecallNotificationMessage notice) {
        for (int i = 0; i < messages.size(); i++) {
            Message old = messages.get(i);
            if (old.getUId() != null && old.getUId().equals(notice.getMessageUid())) {
                Message copy = Message.obtain(old.getTargetId(), old.getConversationType(), notice);
                copy.setMessageId(old.getMessageId());
                copy.setUId(old.getUId());
                copy.setMessageDirection(old.getMessageDirection());
                copy.setSenderUserId(old.getSenderUserId());
                copy.setSentTime(old.getSentTime());
                copy.setReceivedTime(old.getReceivedTime());
                copy.setSentStatus(old.getSentStatus());
                copy.setReceivedStatus(old.getReceivedStatus());
                messages.set(i, copy);
                return copy;
            }
        }
        return null;
    }

    // ---- local state ----

    private static String key(ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    private static boolean in(Message message, ConversationType type, String targetId) {
        return message.getConversationType() == type && message.getTargetId() != null && message.getTargetId().equals(targetId);
    }

    private static int flag(Message message) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    /** Keeps a message whose type is persisted, giving it the next local id; it opens its conversation. */
    private void store(Message message) {
        if ((flag(message) & 1) != 0) {
            message.setMessageId(++lastMessageId);
            messages.add(message);
            if (!conversations.containsKey(key(message.getConversationType(), message.getTargetId()))) {
                conversations.put(key(message.getConversationType(), message.getTargetId()), false);
            }
        }
    }

    private synchronized Message find(int messageId) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    private synchronized List<Message> history(ConversationType type, String targetId, int count, Predicate<Message> keep) {
        List<Message> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && found.size() < count; i--) {
            Message message = messages.get(i);
            if (in(message, type, targetId) && keep.test(message)) {
                found.add(message);
            }
        }
        return found;
    }

    private synchronized int unread(ConversationType type, String targetId) {
        int count = 0;
        for (Message message : messages) {
            if (in(message, type, targetId) && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && (flag(message) & 2) != 0 && !message.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    private synchronized Conversation conversation(String key) {
        int slash = key.indexOf('/');
        ConversationType type = ConversationType.valueOf(key.substring(0, slash));
        String targetId = key.substring(slash + 1);
        List<Message> latest = history(type, targetId, 1, message -> true);
        return new Conversation(type, targetId, latest.isEmpty() ? null : latest.get(0), unread(type, targetId),
                conversations.get(key));
    }

    private static <T> void succeed(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    private static void fail(ResultCallback<?> callback, ErrorCode error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /** Newest first, older than oldestMessageId (-1: from the newest). */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        succeed(callback, history(type, targetId, count, m -> oldestMessageId <= 0 || m.getMessageId() < oldestMessageId));
    }

    public void getHistoryMessages(ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        succeed(callback, history(type, targetId, count, m -> objectName.equals(m.getObjectName())
                && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)));
    }

    /** Newest first, of the given types, sent at or before timestamp. */
    public void getHistoryMessages(ConversationType type, String targetId, List<String> objectNames, long timestamp,
                                   int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        // direction is ignored: this stub's enum has only FRONT and the query always looks back
        // from timestamp, while the real client can also fetch the messages after it.
        succeed(callback, history(type, targetId, count, m -> objectNames.contains(m.getObjectName()) && m.getSentTime() <= timestamp));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                if (Arrays.stream(messageIds).anyMatch(wanted -> wanted == id)) {
                    it.remove();
                }
            }
        }
        succeed(callback, true);
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.removeIf(message -> in(message, type, targetId));
        }
        succeed(callback, true);
    }

    /** Marks the conversation's messages received up to time as read. */
    public void clearMessagesUnreadStatus(ConversationType type, String targetId, long time, OperationCallback callback) {
        synchronized (this) {
            for (Message message : messages) {
                if (in(message, type, targetId) && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && message.getSentTime() <= time) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        succeed(callback, unread(type, targetId));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        Message message = find(messageId);
        if (message != null) {
            message.setReceivedStatus(status);
        }
        succeed(callback, message != null);
    }

    /** Top conversations first, then the most recent; all types when none is given. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (String key : conversations.keySet()) {
                Conversation conversation = conversation(key);
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    list.add(conversation);
                }
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        succeed(callback, list);
    }

    /** Takes the conversation off the list; its messages stay in the history. */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversations.put(key(type, targetId), isTop);
        }
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            // The status is only recorded here and nothing reads it back, whereas the real client
            // uses do-not-disturb to hold back push notifications for the conversation.
            notificationStatus.put(key(type, targetId), status);
        }
        succeed(callback, status);
    }

    /** Conversations of the given types holding a text or file message (of the given object names) that contains keyword. */
    public void searchConversations(String keyword, ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> found = new ArrayList<>();
        synchronized (this) {
            for (String key : conversations.keySet()) {
                Conversation conversation = conversation(key);
                if (Arrays.asList(types).contains(conversation.getConversationType())
                        && !history(conversation.getConversationType(), conversation.getTargetId(), Integer.MAX_VALUE,
                        m -> Arrays.asList(objectNames).contains(m.getObjectName()) && text(m.getContent()).contains(keyword)).isEmpty()) {
                    found.add(new SearchConversationResult(conversation));
                }
            }
        }
        succeed(callback, found);
    }

    private static String text(MessageContent content) {
        String text = content instanceof TextMessage ? ((TextMessage) content).getContent()
                : content instanceof FileMessage ? ((FileMessage) content).getName() : null;
        return text == null ? "" : text;
    }

    /** Asks the server whether otherUserId is in the connected user's blacklist. */
    public void getBlacklistStatus(String otherUserId, ResultCallback<BlacklistStatus> callback) {
        String current;
        synchronized (this) {
            current = token;
        }
        io.execute(() -> {
            try {
                if (current == null) {
                    throw new IOException("not connected");
                }
                boolean in = call("GET", "/im/blacklist?token=" + encode(current) + "&userId=" + encode(otherUserId), null, 10000)
                        .getBoolean("inBlacklist");
                onMain(() -> succeed(callback, in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST));
            } catch (IOException | JSONException e) {
                onMain(() -> fail(callback, ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }
}
