/*
 * Synthesizes speech online by posting form requests to o.TTS_SERVER.a(), one audio segment at a
 * time. a(T) stores the OnlineParams that every later request reads, and a(h) runs a
 * SynthesizeTask on the calling thread. The task sends segment 1 with the text, client data,
 * credentials and voice settings. Each response with a zero a() and a non-negative b() leads to a
 * request for the next index under the same serial number. A failed token fetch, a failing HTTP
 * call or a response with non-zero a() records an error through the task's callback, and the task
 * returns the last error recorded, or null when a negative index ends the chain.
 */
package com.baidu.tts.online;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.d.g;
import com.baidu.tts.d.k;
import com.baidu.tts.d.l;
import com.baidu.tts.d.n;
import com.baidu.tts.d.o;
import com.baidu.tts.i.h;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class OnlineSynthesizer extends a {
    /**
     * 在线请求的参数类，通过继承父类的参数类，拓展自身特有的参数
     */
    public static class OnlineParams extends com.baidu.tts.i.d<OnlineParams> {
        private static Set<String> speedKeys = new HashSet<String>();

        static {
            speedKeys.add(g.SPEED.b());
        }

        /**
         * Defaults used when no setter is called: AMR audio at the AMR_15K85 bitrate with the
         * FEMALE speaker; their a() strings become the AUDIO_ENCODE, BITRATE and SPEAKER fields of
         * segment 1.
         */
        private com.baidu.tts.d.b audioEncodeType = com.baidu.tts.d.b.AMR;

        private String accessToken;
        private String clientId;

        /**
         * When productId is non-empty, buildEntity sends it as PRODUCT_ID and skips the token
         * fetch; null or empty means a token is requested instead.
         */
        private String productId;

        private com.baidu.tts.d.c bitrateType = com.baidu.tts.d.c.AMR_15K85;

        private k speaker = k.FEMALE;

        /**
         * These optional fields are added to segment 1's form as they stand, null included.
         */
        private String number;
        private String engine;
        private String style;
        private String background;
        private String territory;
        private String punctuation;

        /**
         * Handed to the SyncHttpClient in SendTask.run: maxRetries and retryTimeout through
         * setMaxRetriesAndTimeout, timeout through setTimeout; timeout defaults to l.DEFAULT.b().
         */
        private int maxRetries = 5;
        private int retryTimeout = 1500;
        private int timeout = l.DEFAULT.b();

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public com.baidu.tts.d.b getAudioEncodeType() {
            return audioEncodeType;
        }

        public String getAudioEncode() {
            return audioEncodeType.a();
        }

        public void setAudioEncodeType(com.baidu.tts.d.b audioEncodeType) {
            this.audioEncodeType = audioEncodeType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getBitrate() {
            return bitrateType.a();
        }

        public void setBitrateType(com.baidu.tts.d.c bitrateType) {
            this.bitrateType = bitrateType;
        }

        public String getSpeaker() {
            return speaker.a();
        }

        public void setSpeaker(k speaker) {
            this.speaker = speaker;
        }

        public String getNumber() {
            return number;
        }

        public String getEngine() {
            return engine;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getTerritory() {
            return territory;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public String getPunctuation() {
            return punctuation;
        }

        public void setPunctuation(String punctuation) {
            this.punctuation = punctuation;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        public int getRetryTimeout() {
            return retryTimeout;
        }

        public void setRetryTimeout(int retryTimeout) {
            this.retryTimeout = retryTimeout;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

    }

    /**
     * Set by a(T) and read by every SendTask; if a(h) runs before it is set, this.params.z() in
     * SendTask.run throws, and a(h) turns that into an ONLINE_ENGINE_CALL_EXCEPTION error.
     */
    private OnlineParams params;

    @Override
    public <T> void a(T params) {
        // The unchecked cast means an argument that is not an OnlineParams throws
        // ClassCastException here.
        this.params = (OnlineParams) params;
    }

    @Override
    public TtsError a(h input) {
        // Returns null on success; an exception thrown out of execute() is turned into an
        // ONLINE_ENGINE_CALL_EXCEPTION error instead of propagating.
        SynthesizeTask task = new SynthesizeTask(input);
        TtsError error = null;
        try {
            error = task.execute();
        } catch (Exception e) {
            error = com.baidu.tts.f.a.c.a().a(n.ONLINE_ENGINE_CALL_EXCEPTION, e);
        }

        return error;
    }

    /**
     * One task per a(h) call: it fixes a serial number from com.baidu.tts.m.a.a() that every
     * segment request of this synthesis shares, starts at index 1, and holds in result the outcome
     * written by the callback.
     */
    private class SynthesizeTask implements Callable {
        private h request;
        private String serialNumber;
        private int index;
        private TtsError result;
        private com.baidu.tts.b.a.b.g.a callback;

        public SynthesizeTask(h request) {
            this.request = request;
            serialNumber = com.baidu.tts.m.a.a();
            index = 1;
        }

        @Override
        public Object call() throws Exception {
            // call() lets the task run as a Callable; a(h) itself calls execute() directly.
            return execute();
        }

        public TtsError execute() throws Exception {
            // The callback field must be assigned before sendRequest, because the anonymous class
            // passes that same field on to requestNextSegment for each following segment.
            callback = new com.baidu.tts.b.a.b.g.a() {

                @Override
                public void b(com.baidu.tts.i.g response) {
                    // SendTask calls this when the token fetch or the HTTP post fails, so the
                    // recorded error becomes the task's result.
                    result = response.f();
                }

                @Override
                public void a(com.baidu.tts.i.g response) {
                    response.a(request);
                    // A zero a() counts as success: the response goes to OnlineSynthesizer.this.a
                    // before b() picks the next step. Example: b() of 1 leads to a request for
                    // index 2, while b() of -1 ends the chain with a null result.
                    if (response.a() == 0) {
                        OnlineSynthesizer.this.a(response);
                        int index = response.b();
                        if (index < 0) {
                            // 音频成功接受完成返回
                            result = null;
                        } else {
                            // 音频第N段合成成功
                            requestNextSegment(index, serialNumber, request, callback);
                        }
                    } else {
                        result = response.f();
                    }
                }
            };
            // result is read as soon as sendRequest returns, so only callbacks that have run by
            // then count; if none ran, for example because the thread was interrupted, result
            // stays null.
            sendRequest(index, serialNumber, request, callback);
            return result;
        }
    }


    /**
     * Requests the following segment under the same serial number. For example, a response for
     * segment 3 sends index 4.
     */
    private void requestNextSegment(int index, String serialNumber, h request,
                                    com.baidu.tts.b.a.b.g.a callback) {

        sendRequest(index + 1, serialNumber, request, callback);
    }

    private void sendRequest(int index, String serialNumber, h request,
                             com.baidu.tts.b.a.b.g.a callback) {
        // An interrupted thread sends nothing and triggers no callback, which also stops a segment
        // chain at the next index.
        if (!Thread.currentThread().isInterrupted()) {
            new SendTask(index, serialNumber, request, params, callback).run();
        }
    }

    /**
     * Holds its own copies of the arguments so that one run builds and posts exactly one segment
     * request.
     */
    private class SendTask implements Runnable {

        private int index;
        private String serialNumber;
        private h request;
        private OnlineParams params;
        private com.baidu.tts.b.a.b.g.a callback;

        public SendTask(int index, String serialNumber, h request,
                        OnlineParams params, com.baidu.tts.b.a.b.g.a callback) {
            super();
            this.index = index;
            this.serialNumber = serialNumber;
            this.request = request;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The form and the HTTP client settings below both read from params.z() rather than
            // from the stored object.
            OnlineParams params = this.params.z();
            HttpEntity entity = null;
            try {
                entity = buildEntity(index, serialNumber, request, params);
            } catch (com.baidu.tts.l.a e) {
                com.baidu.tts.i.g errorResponse = com.baidu.tts.i.g
                        .b(request);
                // Only the com.baidu.tts.l.a thrown by buildEntity when the token fetch fails
                // lands here; it is reported as ONLINE_TOKEN_IS_NULL and nothing is posted.
                errorResponse.a(com.baidu.tts.f.a.c.a().b(n.ONLINE_TOKEN_IS_NULL));
                callback.b(errorResponse);

                return;
            }

            // 新建一个client对象
            SyncHttpClient client = new SyncHttpClient();

            // A new client is made and configured for each segment, so retry and timeout settings
            // apply per request.
            client.setMaxRetriesAndTimeout(params.getMaxRetries(), params.getRetryTimeout());
            client.setTimeout(params.getTimeout());

            com.baidu.tts.b.a.b.g handler = new com.baidu.tts.b.a.b.g();
            handler.a(callback);
            handler.a(params);
            try {
                // A second interrupt check just before posting; the post passes a null Context and
                // a null content type, with the handler that was given the callback and params.
                if (!Thread.currentThread().isInterrupted()) {
                    client.post((Context) null,
                            o.TTS_SERVER.a(),
                            entity, null, handler);
                }

            } catch (Exception e) {
                LoggerProxy.e("OnlineSynthesizer", "loopj exception = " + e.getMessage());
                // The request failed: the callback hears it, as for a missing token above.
                com.baidu.tts.i.g errorResponse = com.baidu.tts.i.g.b(request);
                errorResponse.a(com.baidu.tts.f.a.c.a().b(n.ONLINE_ENGINE_HTTP_REQUEST_FAILURE));
                callback.b(errorResponse);
            }
        }

    }


    /**
     * Builds the URL-encoded form for one segment. Every request carries INDEX and SERIAL_NUMBER;
     * only index 1 adds the text and everything else, so a later segment's form holds just those
     * two fields.
     */
    private HttpEntity buildEntity(int index, String serialNumber, h request,
                                   OnlineParams params) throws com.baidu.tts.l.a {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        requestParams.add(new BasicNameValuePair(g.INDEX
                .a(), String.valueOf(index)));
        requestParams.add(new BasicNameValuePair(g.SERIAL_NUMBER
                .a(), serialNumber));

        // request.c(params.q()) runs before request.d() is read, and d() supplies the charset for
        // both the text and the form entity.
        request.c(params.q());
        /**************** 请求文本的编码 ****************/
        String encode = request.d();

        /**************** 初始化各种参数 ****************/
        if (index == 1) {
            try {
                // An unsupported charset skips the remaining first-segment fields; the form entity
                // below then fails on the same charset and buildEntity returns null.
                String text = URLEncoder.encode(request.c(), encode);
                requestParams.add(new BasicNameValuePair(g.TEXT
                        .a(), text));
                com.baidu.tts.f.b.b manager = com.baidu.tts.f.b.b.f();
                // CTP and VERSION come from the manager's a() lookups; CUID is added only when i()
                // returns non-null.
                String ctp = manager.a(g.CTP.a());
                String productVersion = manager.a(g.VERSION.a());
                requestParams.add(new BasicNameValuePair(g.CTP.a(), ctp));
                String cuid = manager.i();
                if (cuid != null) {
                    requestParams.add(new BasicNameValuePair(g.CUID.a(), cuid));
                }
                requestParams.add(new BasicNameValuePair(g.VERSION.a(), productVersion));
                if (params != null) {
                    // productId和token2选1
                    String productId = params.getProductId();
                    // Example: a productId of null or "" sends TOKEN from the auth manager's
                    // online bean, while a set productId sends PRODUCT_ID and no token.
                    if (TextUtils.isEmpty(productId)) {
                        // 获取token
                        com.baidu.tts.answer.auth.a authManager = com.baidu.tts.answer.auth.a.g();
                        // The auth manager receives the whole params object; an unsuccessful
                        // AuthInfo aborts the form with com.baidu.tts.l.a, which SendTask.run
                        // reports through the callback.
                        AuthInfo authInfo = authManager.a(params);
                        // authinfo 异常
                        if (!authInfo.isSuccess()) {
                            throw new com.baidu.tts.l.a();
                        }

                        String token = authInfo.getOnlineAuthBean().b();
                        requestParams
                                .add(new BasicNameValuePair(g.TOKEN.a(), token));
                    } else {
                        requestParams
                                .add(new BasicNameValuePair(g.PRODUCT_ID.a(), productId));
                    }
                    // TEXT_ENCODE, LANGUAGE, SPEED, PITCH and VOLUME come from getters inherited
                    // from com.baidu.tts.i.d; the other fields come from this class's own getters.
                    requestParams.add(new BasicNameValuePair(g.TEXT_ENCODE
                            .a(), params.r()));
                    requestParams.add(new BasicNameValuePair(g.AUDIO_ENCODE
                            .a(), params.getAudioEncode()));
                    requestParams.add(new BasicNameValuePair(g.BITRATE.a(), params
                            .getBitrate()));
                    requestParams.add(new BasicNameValuePair(g.SPEAKER.a(), params
                            .getSpeaker()));
                    requestParams.add(new BasicNameValuePair(g.NUMBER.a(), params
                            .getNumber()));
                    requestParams.add(new BasicNameValuePair(g.ENGINE.a(), params
                            .getEngine()));
                    requestParams.add(new BasicNameValuePair(g.STYLE.a(), params
                            .getStyle()));
                    requestParams.add(new BasicNameValuePair(g.BACKGROUND
                            .a(), params.getBackground()));
                    requestParams.add(new BasicNameValuePair(g.TERRITORY
                            .a(), params.getTerritory()));

                    requestParams.add(new BasicNameValuePair(g.PUNCTUATION
                            .a(), params.getPunctuation()));
                    requestParams.add(new BasicNameValuePair(g.LANGUAGE
                            .a(), params.s()));

                    requestParams.add(new BasicNameValuePair(g.SPEED
                            .a(), params.t()));
                    requestParams.add(new BasicNameValuePair(g.PITCH
                            .a(), params.u()));
                    requestParams.add(new BasicNameValuePair(g.VOLUME
                            .a(), params.v()));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        HttpEntity entity = null;
        try {

            // The debug line lists pairs as name=value, each followed by a comma; for a later
            // segment it holds only the index and serial number pairs.
            StringBuffer sb = new StringBuffer();
            for (NameValuePair nvp : requestParams) {
                sb.append(nvp.getName());
                sb.append("=");
                // 不在日志中输出token
                if (g.TOKEN.a().equals(nvp.getName())) {
                    sb.append("***");
                } else {
                    sb.append(nvp.getValue());
                }
                sb.append(",");
            }
            LoggerProxy
                    .d("OnlineSynthesizer", "request params: " + sb.toString());

            entity = new UrlEncodedFormEntity(requestParams, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null when the charset is unsupported; SendTask.run then posts a null entity.
        return entity;
    }
}
