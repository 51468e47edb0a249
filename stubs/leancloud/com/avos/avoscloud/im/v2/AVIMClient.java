// Stand-in for the LeanCloud SDK's AVIMClient: one client per id; sessions and conversations kept in memory, callbacks on the main looper.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    /**
     * All clients in this process share this one list, so messages reach only clients opened in
     * the same process; the real SDK keeps conversations on the LeanCloud server.
     */
    static final List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
    static boolean messageQueryCacheEnable = true;

    private final String clientId;
    private volatile boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static void setMessageQueryCacheEnable(boolean enable) {
        messageQueryCacheEnable = enable;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    boolean isOpen() {
        return open;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Opening never fails here, whereas the real client connects to the server and can
                // pass an error to the callback.
                open = true;
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                open = false;
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    public void createConversation(final List<String> members, final Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    callback.done(null, new AVIMException("client " + clientId + " is not open"));
                    return;
                }
                List<String> all = new ArrayList<String>();
                if (!members.contains(clientId)) {
                    all.add(clientId);
                }
                for (String member : members) {
                    if (!all.contains(member)) {
                        all.add(member);
                    }
                }
                AVIMConversation conversation = new AVIMConversation(AVIMClient.this,
                        UUID.randomUUID().toString().replace("-", ""), all, attributes);
                synchronized (conversations) {
                    conversations.add(conversation);
                }
                callback.done(conversation, null);
            }
        });
    }

    /** The conversation with this id as this client sees it (no members when it is unknown here). */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (conversations) {
            for (AVIMConversation conversation : conversations) {
                if (conversation.getConversationId().equals(conversationId)) {
                    return conversation.as(this);
                }
            }
        }
        return new AVIMConversation(this, conversationId, new ArrayList<String>(), null);
    }
}
