// Stand-in for the LeanCloud SDK's AVIMConversation: id, members and attributes of a conversation kept in memory,
// as one client sees it; a message sent in it reaches the other members' open clients.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private final AVIMClient client;
    private final String conversationId;
    private final List<String> members;
    private final Map<String, Object> attributes;

    AVIMConversation(AVIMClient client, String conversationId, List<String> members, Map<String, Object> attributes) {
        this.client = client;
        this.conversationId = conversationId;
        this.members = new ArrayList<String>(members);
        this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
    }

    AVIMConversation as(AVIMClient client) {
        return new AVIMConversation(client, conversationId, members, attributes);
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /** Sent as this conversation's client, on the main looper; fails when that client is not open. */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.isOpen()) {
                    callback.done(new AVIMException("client " + client.getClientId() + " is not open"));
                    return;
                }
                message.from = client.getClientId();
                for (String member : members) {
                    AVIMClient receiver = AVIMClient.getInstance(member);
                    if (receiver != client && receiver.isOpen()) {
                        AVIMMessageManager.deliver(message, receiver.getConversation(conversationId), receiver);
                    }
                }
                callback.done(null);
            }
        });
    }
}
