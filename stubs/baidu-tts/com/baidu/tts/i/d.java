// Stand-in for the Baidu TTS SDK's synthesis parameters shared by the engines: text charset, language, speed, pitch, volume; z() copies them.
package com.baidu.tts.i;

public class d<T extends d<T>> implements Cloneable {

    private String textEncode = "UTF-8";
    private String language = "zh";
    private String speed = "5";
    private String pitch = "5";
    private String volume = "5";

    /** Charset the request (and its text) is written in. */
    public String q() {
        return textEncode;
    }

    /** The text's charset as named to the server. */
    public String r() {
        return textEncode;
    }

    public String s() {
        return language;
    }

    public String t() {
        return speed;
    }

    public String u() {
        return pitch;
    }

    public String v() {
        return volume;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @SuppressWarnings("unchecked")
    public T z() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
