// Stand-in for the Baidu TTS SDK's server addresses: a() reads the Java system property named here, else the loopback default.
package com.baidu.tts.d;

public enum o {
    TTS_SERVER("baidu.tts.server", "http://127.0.0.1:18090/text2audio");

    private final String property;
    private final String defaultUrl;

    o(String property, String defaultUrl) {
        this.property = property;
        this.defaultUrl = defaultUrl;
    }

    public String a() {
        return System.getProperty(property, defaultUrl);
    }
}
