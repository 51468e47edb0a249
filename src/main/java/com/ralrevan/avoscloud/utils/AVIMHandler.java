/*
 * Relays IM messages from the library's message handler to one TalkDialog, logging each arrival.
 * Receipts go to the default handling only. The dialog registers and unregisters this handler
 * itself.
 */
package com.ralrevan.avoscloud.utils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.ralrevan.avoscloud.dialog.TalkDialog;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 实时通讯消息处理器
 */
public class AVIMHandler extends AVIMMessageHandler {
    private final static String TAG = AVIMHandler.class.getSimpleName();

    private String checkLoginUrl;

    private TalkDialog talkDialog;

    public AVIMHandler(String checkLoginUrl, TalkDialog talkDialog) {
        this.checkLoginUrl = checkLoginUrl;
        this.talkDialog = talkDialog;
    }

    /**
     * Logs and forwards the message to the dialog.
     */
    @Override
    public void onMessage(final AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        BuglyLog.d(TAG, "onMessage");
        // The dialog filters by client and conversation, so every message is passed on unfiltered.
        talkDialog.onMessage(message, conversation, client);
    }

    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

        // Receipts are not forwarded to the dialog.
        super.onMessageReceipt(message, conversation, client);
    }
}
