// Stand-in for the Baidu TTS SDK's request parameter names: a() the field sent to the server, b() the SpeechSynthesizer.setParam key.
package com.baidu.tts.d;

import java.util.Locale;

public enum g {
    INDEX, SERIAL_NUMBER, TEXT, CTP, CUID, VERSION, TOKEN, PRODUCT_ID, TEXT_ENCODE, AUDIO_ENCODE,
    BITRATE, SPEAKER, NUMBER, ENGINE, STYLE, BACKGROUND, TERRITORY, PUNCTUATION, LANGUAGE, SPEED,
    PITCH, VOLUME;

    public String a() {
        return name().toLowerCase(Locale.US);
    }

    public String b() {
        return "param_" + a();
    }
}
