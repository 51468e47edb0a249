// Stand-in for the LeanCloud SDK's AVIMMessage: the message type the IM handlers receive, with its sender.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    String from;

    /** The client id of the sender, set when the message is sent. */
    public String getFrom() {
        return from;
    }
}
