// Stands in for SpeechSynthesizerListener of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: the events of each utterance, by its id.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress: characters of the utterance's text spoken so far. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
