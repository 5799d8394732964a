// Stands in for SpeechError of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: what went wrong with an utterance.
package com.baidu.tts.client;

public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
