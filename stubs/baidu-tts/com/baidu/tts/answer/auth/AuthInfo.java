// Stand-in for the Baidu TTS SDK's AuthInfo: the licence check's answer, successful only without an error.
package com.baidu.tts.answer.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {

    private b onlineAuthBean;
    private TtsError ttsError;

    public AuthInfo(b onlineAuthBean, TtsError ttsError) {
        this.onlineAuthBean = onlineAuthBean;
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public b getOnlineAuthBean() {
        return onlineAuthBean;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
