// Stand-in for the LeanCloud SDK's AVIMTextMessage: a message carrying a text.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMTextMessage extends AVIMMessage {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
