// Stand-in for the Baidu TTS SDK's TtsError: an error code with its description, an optional message and cause.
package com.baidu.tts.aop.tts;

import com.baidu.tts.d.n;

public class TtsError {

    private final n error;
    private final String message;
    private final Throwable cause;

    public TtsError(n error, String message, Throwable cause) {
        this.error = error;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return error.a();
    }

    public String getDetailMessage() {
        StringBuilder sb = new StringBuilder("(").append(error.a()).append(")").append(error.b());
        if (message != null) {
            sb.append(": ").append(message);
        }
        if (cause != null) {
            sb.append(" [").append(cause).append("]");
        }
        return sb.toString();
    }
}
