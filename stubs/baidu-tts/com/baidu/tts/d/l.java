// Stand-in for the Baidu TTS SDK's online request timeouts: b() in milliseconds.
package com.baidu.tts.d;

public enum l {
    DEFAULT(6000);

    private final int millis;

    l(int millis) {
        this.millis = millis;
    }

    public int b() {
        return millis;
    }
}
