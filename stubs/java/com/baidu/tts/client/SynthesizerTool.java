// Stands in for SynthesizerTool of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: tells about the engine (here Android's text-to-speech)
// and about model files.
package com.baidu.tts.client;

import android.os.Build;

import java.io.File;

public class SynthesizerTool {

    /** The platform's text-to-speech API level. */
    public static int getEngineVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getEngineInfo() {
        String engine = SpeechSynthesizer.getInstance().getEngineName();
        return "android.speech.tts.TextToSpeech, engine=" + (engine == null ? "not started" : engine);
    }

    /** The file's name and size, or null when there is no such file. */
    public static String getModelInfo(String modelPath) {
        File file = modelPath == null ? null : new File(modelPath);
        if (file == null || !file.isFile()) {
            return null;
        }
        return "{\"name\":\"" + file.getName() + "\",\"size\":" + file.length() + "}";
    }
}
