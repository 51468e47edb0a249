// Stand-in for the Baidu TTS SDK's auth manager, the licence (token) check: it refuses every key, so no token is ever granted.
package com.baidu.tts.answer.auth;

import com.baidu.tts.d.n;
import com.baidu.tts.f.a.c;
import com.baidu.tts.i.d;

public class a {

    private static final a INSTANCE = new a();

    public static a g() {
        return INSTANCE;
    }

    public AuthInfo a(d<?> params) {
        return new AuthInfo(null, c.a().b(n.AUTH_FAILURE));
    }
}
