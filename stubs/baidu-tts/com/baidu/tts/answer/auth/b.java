// Stand-in for the Baidu TTS SDK's online auth result: b() the token the licence server granted.
package com.baidu.tts.answer.auth;

public class b {

    private final String token;

    public b(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
