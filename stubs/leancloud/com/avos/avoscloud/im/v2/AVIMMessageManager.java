// Stand-in for the LeanCloud SDK's AVIMMessageManager: the handlers that receive the messages of
// a message class (and its subclasses), for every client open in this process.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<AVIMMessageHandler, Class<? extends AVIMMessage>> handlers =
            new LinkedHashMap<AVIMMessageHandler, Class<? extends AVIMMessage>>();

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        handlers.put(handler, clazz);
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        if (clazz.equals(handlers.get(handler))) {
            handlers.remove(handler);
        }
    }

    /** Hands a message that reached client in conversation to each handler of its class. */
    static void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMMessageHandler> receivers = new ArrayList<AVIMMessageHandler>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<AVIMMessageHandler, Class<? extends AVIMMessage>> entry : handlers.entrySet()) {
                if (entry.getValue().isInstance(message)) {
                    receivers.add(entry.getKey());
                }
            }
        }
        for (AVIMMessageHandler handler : receivers) {
            handler.onMessage(message, conversation, client);
        }
    }
}
