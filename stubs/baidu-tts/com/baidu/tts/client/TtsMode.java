// Stand-in for the Baidu TTS SDK's TtsMode: the engine mode asked for at auth and init.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
