// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: keeps the settings, asks the licence check (which always refuses) and, once initialised, synthesizes online on a worker thread.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.d.g;
import com.baidu.tts.d.k;
import com.baidu.tts.d.n;
import com.baidu.tts.i.h;
import com.baidu.tts.online.OnlineSynthesizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = g.SPEAKER.b();
    public static final String PARAM_VOLUME = g.VOLUME.b();
    public static final String PARAM_SPEED = g.SPEED.b();
    public static final String PARAM_PITCH = g.PITCH.b();
    public static final String SPEAKER_FEMALE = k.FEMALE.a();

    private static SpeechSynthesizer instance;

    private final OnlineSynthesizer.OnlineParams params = new OnlineSynthesizer.OnlineParams();
    private OnlineSynthesizer engine;
    private ExecutorService worker;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        com.baidu.tts.f.b.b.f().a(context);
    }

    /** The secret key only matters to the licence server, which refuses anyway. */
    public void setApiKey(String apiKey, String secretKey) {
        params.setClientId(apiKey);
    }

    public AuthInfo auth(TtsMode mode) {
        return com.baidu.tts.answer.auth.a.g().a(params);
    }

    public int setParam(String key, String value) {
        if (PARAM_SPEAKER.equals(key)) {
            // Only the speaker code "0" is known here, so any other voice gets the
            // invalid-parameter code, whereas the Baidu SDK also accepts other speaker codes for
            // other voices.
            k speaker = k.a(value);
            if (speaker == null) {
                return n.TTS_PARAMETER_INVALID.a();
            }
            params.setSpeaker(speaker);
        } else if (PARAM_VOLUME.equals(key)) {
            params.setVolume(value);
        } else if (PARAM_SPEED.equals(key)) {
            params.setSpeed(value);
        } else if (PARAM_PITCH.equals(key)) {
            params.setPitch(value);
        } else {
            return n.TTS_PARAMETER_INVALID.a();
        }
        return 0;
    }

    public synchronized int initTts(TtsMode mode) {
        AuthInfo authInfo = auth(mode);
        if (!authInfo.isSuccess()) {
            return authInfo.getTtsError().getCode();
        }
        engine = new OnlineSynthesizer();
        engine.a(params);
        worker = Executors.newSingleThreadExecutor();
        return 0;
    }

    /** Negative when not initialised; the audio is received but not played (no output here). */
    public synchronized int speak(final String text) {
        if (engine == null) {
            return n.TTS_UNINITIAL.a();
        }
        final OnlineSynthesizer online = engine;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                TtsError error = online.a(new h(text));
                online.b();
                if (error != null) {
                    LoggerProxy.e("SpeechSynthesizer", error.getDetailMessage());
                }
            }
        });
        return 0;
    }

    public synchronized int release() {
        if (worker != null) {
            worker.shutdownNow();
        }
        worker = null;
        engine = null;
        return 0;
    }
}
