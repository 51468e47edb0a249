// Stand-in for the LeanCloud SDK's AVIMMessage: the message type the IM handlers receive.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
}
