// Stand-in for the Baidu TTS SDK's speakers: a() is the value of the speaker parameter.
package com.baidu.tts.d;

public enum k {
    FEMALE("0");

    private final String value;

    k(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }

    public static k a(String value) {
        for (k speaker : values()) {
            if (speaker.value.equals(value)) {
                return speaker;
            }
        }
        return null;
    }
}
