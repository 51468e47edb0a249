// Stand-in for the Baidu TTS SDK's online reply handler: a loopj handler turning each TTS server reply into a response for its callback.
package com.baidu.tts.b.a.b;

import com.baidu.tts.d.n;
import com.baidu.tts.f.a.c;
import com.baidu.tts.i.d;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.Charset;

import org.apache.http.Header;

/**
 * Reply of the TTS server (stub TtsServer): header err_no (0 = success), header idx (the segment
 * index, negative on the last one), body the segment's audio, or on error the message in the
 * request's charset.
 */
public class g extends AsyncHttpResponseHandler {

    public static final String HEADER_ERR_NO = "err_no";
    public static final String HEADER_INDEX = "idx";

    public interface a {
        /** A reply arrived. */
        void a(com.baidu.tts.i.g response);

        /** The request failed without a reply. */
        void b(com.baidu.tts.i.g response);
    }

    private a callback;
    private d<?> params;

    public void a(a callback) {
        this.callback = callback;
    }

    public void a(d<?> params) {
        this.params = params;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        String errNo = value(headers, HEADER_ERR_NO);
        String index = value(headers, HEADER_INDEX);
        if (errNo == null || index == null) {
            callback.b(failure(new IllegalStateException("not a TTS server reply")));
            return;
        }
        int status = Integer.parseInt(errNo);
        if (status == 0) {
            callback.a(new com.baidu.tts.i.g(0, Integer.parseInt(index), body, null));
        } else {
            String message = body == null ? "" : new String(body, Charset.forName(params.q()));
            callback.a(new com.baidu.tts.i.g(status, Integer.parseInt(index), null,
                    c.a().a(n.ONLINE_ENGINE_SERVER_ERROR, status + " " + message)));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        callback.b(failure(error));
    }

    private com.baidu.tts.i.g failure(Throwable error) {
        com.baidu.tts.i.g response = new com.baidu.tts.i.g(0, 0, null, null);
        response.a(c.a().a(n.ONLINE_ENGINE_HTTP_REQUEST_FAILURE, error));
        return response;
    }

    private static String value(Header[] headers, String name) {
        if (headers != null) {
            for (Header header : headers) {
                if (name.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
