// Stand-in for Baidu's online TTS server, on the address of the setting baidu.tts.server: answers OnlineSynthesizer's posted text segment by segment with a plain WAV tone per character (no real speech).
package com.baidu.tts.stub;

import com.baidu.tts.d.g;
import com.baidu.tts.d.o;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Protocol: form POST; segment 1 carries the text (URL-encoded in text_encode), product_id and the
 * voice settings; later segments only index and serial_number. Reply: see com.baidu.tts.b.a.b.g.
 * Tokens are refused: the licence server never grants one.
 */
public class TtsServer implements HttpHandler {

    private static final int SEGMENT_CHARS = 8;
    private static final int RATE = 8000;

    private final HttpServer server;
    private final Map<String, List<byte[]>> sessions = new ConcurrentHashMap<String, List<byte[]>>();

    private TtsServer(HttpServer server) {
        this.server = server;
    }

    /** Serves on the setting's host and path at this port (0: any free port, see getPort()). */
    public static TtsServer start(int port) throws IOException {
        URI uri = URI.create(o.TTS_SERVER.a());
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        TtsServer tts = new TtsServer(http);
        http.createContext(uri.getPath(), tts);
        http.start();
        return tts;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(o.TTS_SERVER.a()).getPort();
        TtsServer tts = start(port);
        System.out.println("TTS server stand-in listening on port " + tts.getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String charset = "UTF-8";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("charset=")) {
            charset = type.substring(type.indexOf("charset=") + 8).trim();
        }
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()), charset);
        String serialNumber = form.get(g.SERIAL_NUMBER.a());
        int index = toInt(form.get(g.INDEX.a()), 0);
        List<byte[]> segments;
        if (index == 1) {
            String text = form.get(g.TEXT.a());
            if (isEmpty(form.get(g.PRODUCT_ID.a()))) {
                reply(exchange, 502, index, "no product id; tokens are refused", charset);
                return;
            }
            if (isEmpty(text) || serialNumber == null) {
                reply(exchange, 501, index, "no text or serial number", charset);
                return;
            }
            String textEncode = form.get(g.TEXT_ENCODE.a());
            // Speaker and language are never read from the form, so only speed, pitch and volume
            // change the tone, whereas Baidu's service voices the text in the speaker and language
            // asked for.
            segments = synthesize(URLDecoder.decode(text, isEmpty(textEncode) ? charset : textEncode),
                    toInt(form.get(g.SPEED.a()), 5), toInt(form.get(g.PITCH.a()), 5),
                    toInt(form.get(g.VOLUME.a()), 5));
            sessions.put(serialNumber, segments);
        } else {
            segments = serialNumber == null ? null : sessions.get(serialNumber);
        }
        if (segments == null || index < 1 || index > segments.size()) {
            reply(exchange, 503, index, "unknown serial number or segment", charset);
            return;
        }
        boolean last = index == segments.size();
        if (last) {
            sessions.remove(serialNumber);
        }
        // The audio encode and bitrate fields are ignored, so every segment is 16-bit mono WAV at
        // 8000 Hz, whereas Baidu's service answers in the encoding the request names.
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        send(exchange, 0, last ? -index : index, segments.get(index - 1));
    }

    /** One WAV per SEGMENT_CHARS characters: a tone per letter or digit, silence for the rest. */
    private static List<byte[]> synthesize(String text, int speed, int pitch, int volume) {
        int[] chars = text.codePoints().toArray();
        int toneSamples = RATE * (200 - 15 * clamp(speed)) / 1000;
        int gapSamples = RATE * 30 / 1000;
        double amplitude = 32767.0 * (clamp(volume) + 1) / 10;
        List<byte[]> segments = new ArrayList<byte[]>();
        for (int from = 0; from < chars.length; from += SEGMENT_CHARS) {
            int to = Math.min(chars.length, from + SEGMENT_CHARS);
            ByteBuffer pcm = ByteBuffer.allocate((to - from) * (toneSamples + gapSamples) * 2)
                    .order(ByteOrder.LITTLE_ENDIAN);
            for (int i = from; i < to; i++) {
                boolean voiced = Character.isLetterOrDigit(chars[i]);
                double frequency = 200 + 40 * clamp(pitch) + chars[i] % 16 * 25;
                for (int s = 0; s < toneSamples; s++) {
                    pcm.putShort(voiced ? (short) (amplitude * Math.sin(2 * Math.PI * frequency * s / RATE)) : 0);
                }
                pcm.position(pcm.position() + gapSamples * 2);
            }
            segments.add(wav(pcm.array()));
        }
        return segments;
    }

    private static byte[] wav(byte[] pcm) {
        ByteBuffer out = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return out.array();
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(9, value));
    }

    private static void reply(HttpExchange exchange, int errNo, int index, String message, String charset)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
        send(exchange, errNo, index, message.getBytes(charset));
    }

    private static void send(HttpExchange exchange, int errNo, int index, byte[] body) throws IOException {
        exchange.getResponseHeaders().set(com.baidu.tts.b.a.b.g.HEADER_ERR_NO, String.valueOf(errNo));
        exchange.getResponseHeaders().set(com.baidu.tts.b.a.b.g.HEADER_INDEX, String.valueOf(index));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String body, String charset) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), charset),
                        URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("ISO-8859-1");
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
