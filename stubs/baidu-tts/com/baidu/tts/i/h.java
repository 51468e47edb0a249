// Stand-in for the Baidu TTS SDK's synthesis request: the text and the charset it is sent in.
package com.baidu.tts.i;

public class h {

    private final String text;
    private String encode;

    public h(String text) {
        this.text = text;
    }

    public String c() {
        return text;
    }

    public void c(String encode) {
        this.encode = encode;
    }

    public String d() {
        return encode;
    }
}
