// Stand-in for the LeanCloud SDK's AVIMConversationQuery: finds the in-memory conversations holding all given members.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private final List<String> members = new ArrayList<String>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery withMembers(List<String> members) {
        this.members.clear();
        this.members.addAll(members);
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.isOpen()) {
                    callback.done(null, new AVIMException("client " + client.getClientId() + " is not open"));
                    return;
                }
                List<AVIMConversation> found = new ArrayList<AVIMConversation>();
                synchronized (AVIMClient.conversations) {
                    // Only conversations created in this process are searched; the real query asks
                    // the LeanCloud server.
                    for (AVIMConversation conversation : AVIMClient.conversations) {
                        if (conversation.getMembers().containsAll(members)) {
                            found.add(conversation);
                        }
                    }
                }
                callback.done(found, null);
            }
        });
    }
}
