// Stand-in for the Baidu TTS SDK's audio encode types: a() is the name sent to the server.
package com.baidu.tts.d;

public enum b {
    AMR("amr");

    private final String value;

    b(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
