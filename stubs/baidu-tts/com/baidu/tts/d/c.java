// Stand-in for the Baidu TTS SDK's audio bitrates: a() is the value sent to the server (bits per second).
package com.baidu.tts.d;

public enum c {
    AMR_15K85("15850");

    private final String value;

    c(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
