// Stand-in for the Baidu TTS SDK's online engine base: takes the params, synthesizes a request, keeps the audio segments handed to it.
package com.baidu.tts.online;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.i.g;
import com.baidu.tts.i.h;

import java.util.ArrayList;
import java.util.List;

public abstract class a {

    private final List<g> segments = new ArrayList<g>();

    public abstract <T> void a(T params);

    public abstract TtsError a(h input);

    protected void a(g segment) {
        synchronized (segments) {
            segments.add(segment);
        }
    }

    /** The segments received so far, in order; they are then forgotten. */
    public List<g> b() {
        synchronized (segments) {
            List<g> received = new ArrayList<g>(segments);
            segments.clear();
            return received;
        }
    }
}
