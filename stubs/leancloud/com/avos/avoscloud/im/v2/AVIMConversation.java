// Stand-in for the LeanCloud SDK's AVIMConversation: id, members and attributes of a conversation kept in memory.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private final String conversationId;
    private final List<String> members;
    private final Map<String, Object> attributes;

    AVIMConversation(String conversationId, List<String> members, Map<String, Object> attributes) {
        this.conversationId = conversationId;
        this.members = new ArrayList<String>(members);
        this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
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
}
