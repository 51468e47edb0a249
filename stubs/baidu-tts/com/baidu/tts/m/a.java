// Stand-in for the Baidu TTS SDK's serial number maker: one new id per synthesized text.
package com.baidu.tts.m;

import java.util.UUID;

public class a {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
