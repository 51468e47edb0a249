// Stand-in for the Baidu TTS SDK's exception for a request that has no token to send.
package com.baidu.tts.l;

public class a extends Exception {
}
