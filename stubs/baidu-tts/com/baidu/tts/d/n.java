// Stand-in for the Baidu TTS SDK's error codes: a() the code, b() its description.
package com.baidu.tts.d;

/**
 * The Baidu SDK defines many more error codes; only these few exist here.
 */
public enum n {
    ONLINE_ENGINE_CALL_EXCEPTION(-101, "online engine call failed"),
    ONLINE_TOKEN_IS_NULL(-102, "online token is null"),
    ONLINE_ENGINE_HTTP_REQUEST_FAILURE(-103, "online request failed"),
    ONLINE_ENGINE_SERVER_ERROR(-104, "online server answered with an error"),
    TTS_UNINITIAL(-201, "tts engine not initialised"),
    TTS_PARAMETER_INVALID(-202, "invalid parameter"),
    AUTH_FAILURE(-301, "auth failed: the licence server refuses this key");

    private final int code;
    private final String description;

    n(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int a() {
        return code;
    }

    public String b() {
        return description;
    }
}
