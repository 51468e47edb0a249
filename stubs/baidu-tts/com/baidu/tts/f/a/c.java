// Stand-in for the Baidu TTS SDK's error message maker: builds a TtsError for an error code.
package com.baidu.tts.f.a;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.d.n;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public TtsError a(n error, Throwable cause) {
        return new TtsError(error, null, cause);
    }

    public TtsError a(n error, String message) {
        return new TtsError(error, message, null);
    }

    public TtsError b(n error) {
        return new TtsError(error, null, null);
    }
}
