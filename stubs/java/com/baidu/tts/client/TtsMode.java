// Stands in for TtsMode of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: online, or online with offline fallback.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
