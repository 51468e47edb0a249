// Stand-in for the Baidu TTS SDK's synthesis response: status (0 = success), segment index (negative on the last), audio bytes, error.
package com.baidu.tts.i;

import com.baidu.tts.aop.tts.TtsError;

public class g {

    private h request;
    private int status;
    private int index;
    private byte[] audio;
    private TtsError error;

    public g(int status, int index, byte[] audio, TtsError error) {
        this.status = status;
        this.index = index;
        this.audio = audio;
        this.error = error;
    }

    /** An empty response for that request, to be given an error. */
    public static g b(h request) {
        g response = new g(0, 0, null, null);
        response.request = request;
        return response;
    }

    public int a() {
        return status;
    }

    public int b() {
        return index;
    }

    public byte[] c() {
        return audio;
    }

    public h d() {
        return request;
    }

    public TtsError f() {
        return error;
    }

    public void a(h request) {
        this.request = request;
    }

    public void a(TtsError error) {
        this.error = error;
        this.status = error.getCode();
    }
}
