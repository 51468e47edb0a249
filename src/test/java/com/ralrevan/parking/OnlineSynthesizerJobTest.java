/*
 * Tests OnlineSynthesizer against a local TtsServer, whose URL reaches the synthesizer through the
 * baidu.tts.server system property set before the synthesizer is created. The single test applies
 * params with a(params), submits text with a(h), reads the output through b(), and then checks the
 * error code for each failure case: empty text, params without a product id, and a stopped server.
 * Because later params replace earlier ones, the order of the calls matters. The finally block
 * stops the server and clears the property, so later tests in the same JVM do not reach a dead
 * port.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.i.g;
import com.baidu.tts.i.h;
import com.baidu.tts.online.OnlineSynthesizer;
import com.baidu.tts.stub.TtsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 22: online synthesis against the TTS server stand-in (setting baidu.tts.server). */
@RunWith(RobolectricTestRunner.class)
public class OnlineSynthesizerJobTest {

    @Test
    public void job22_segmentsUntilTheLastAndErrorsMapped() throws Exception {
        TtsServer server = TtsServer.start(0);
        // The port is read back from the started server, so the URL names the port it actually
        // listens on.
        System.setProperty("baidu.tts.server", "http://127.0.0.1:" + server.getPort() + "/text2audio");
        OnlineSynthesizer synthesizer = new OnlineSynthesizer();
        OnlineSynthesizer.OnlineParams params = new OnlineSynthesizer.OnlineParams();
        params.setProductId("parking");
        // These params carry a product id, which lets the first call succeed; the bare params
        // applied later cause the -102 refusal.
        synthesizer.a(params);
        try {
            // 18 characters: three segments of 8, 8 and 2, the last one marked by a negative index
            assertNull(synthesizer.a(new h("前方二百米右转，然后直行进入高速公路")));
            List<g> audio = synthesizer.b();
            assertEquals(3, audio.size());
            int[] indexes = { audio.get(0).b(), audio.get(1).b(), audio.get(2).b() };
            assertArrayEquals(new int[] { 1, 2, -3 }, indexes);
            // Only the last item's bytes are checked; ISO-8859-1 maps each byte to one char, so
            // the four header bytes compare as text.
            assertEquals("RIFF", new String(audio.get(2).c(), 0, 4, "ISO-8859-1"));
            // the server's error, a missing token (the licence check refuses), no server at all
            assertEquals(-104, synthesizer.a(new h("")).getCode());
            synthesizer.a(new OnlineSynthesizer.OnlineParams());
            TtsError noToken = synthesizer.a(new h("你好"));
            assertEquals("(-102)online token is null", noToken.getDetailMessage());
            // The test expects b() to be empty after the refused call, so results of the earlier
            // call are not carried over.
            assertEquals(0, synthesizer.b().size());
            server.stop();
            // Max retries is set to 0 and the params are applied again before the call, so the
            // value is in force when the server is gone.
            params.setMaxRetries(0);
            synthesizer.a(params);
            assertEquals(-103, synthesizer.a(new h("你好")).getCode());
        } finally {
            server.stop();
            // Clearing the property keeps later tests from picking up this test's port.
            System.clearProperty("baidu.tts.server");
        }
    }
}
