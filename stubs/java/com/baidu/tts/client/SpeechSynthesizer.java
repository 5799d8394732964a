// Stands in for SpeechSynthesizer of Baidu's speech synthesis SDK (com.baidu.tts), which no
// registry here serves: speaks text by handing it on to Android's TextToSpeech, queues the
// utterances given before the engine is ready, emulates pause and resume, and reports start,
// progress, finish and errors of each utterance through the listener.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String AUDIO_ENCODE_AMR = "0";
    public static final String AUDIO_BITRATE_AMR_18K25 = "6";

    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_ENGINE = -2;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private final Map<String, String> params = new HashMap<>();
    private TextToSpeech tts;
    private boolean ready;
    private boolean paused;
    // Utterances handed over and not yet finished, in the order they are spoken.
    private final List<Utterance> queue = new ArrayList<>();

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    private SpeechSynthesizer() {
    }

    public int setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return 0;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    /** Kept; the system engine needs no account. */
    public int setAppId(String appId) {
        params.put("appid", appId);
        return 0;
    }

    /** Kept; the system engine needs no account. */
    public int setApiKey(String apiKey, String secretKey) {
        // The secret key is not kept, and neither key is checked; the Baidu SDK uses the key pair
        // to authorize online synthesis.
        params.put("apikey", apiKey);
        return 0;
    }

    /** Speed "0" to "15" (5 normal) and speaker change how the system engine speaks; the rest are kept. */
    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        applyParams();
        return 0;
    }

    /** The model files stand for voices the system engine has itself: only checked for. */
    public int loadModel(String speechModelPath, String textModelPath) {
        return SynthesizerTool.getModelInfo(speechModelPath) != null && SynthesizerTool.getModelInfo(textModelPath) != null ? 0 : ERROR_ENGINE;
    }

    /** Starts the system engine; text given before it is ready waits for it. */
    public synchronized int initTts(TtsMode mode) {
        // The mode is not used: speech always comes from the system engine, whereas the Baidu SDK
        // chooses online or mixed online and offline synthesis by it.
        if (context == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (tts != null) {
            return 0;
        }
        ready = false;
        // An engine may answer from inside its constructor; that answer is taken once it is kept.
        final TextToSpeech[] created = new TextToSpeech[1];
        final int[] earlyStatus = {Integer.MIN_VALUE};
        TextToSpeech engine = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (created[0] == null) {
                    earlyStatus[0] = status;
                } else {
                    onEngineInit(created[0], status);
                }
            }
        });
        engine.setOnUtteranceProgressListener(new ProgressListener());
        created[0] = engine;
        tts = engine;
        if (earlyStatus[0] != Integer.MIN_VALUE) {
            onEngineInit(engine, earlyStatus[0]);
        }
        return 0;
    }

    String getEngineName() {
        TextToSpeech engine = tts;
        return engine == null ? null : engine.getDefaultEngine();
    }

    private void onEngineInit(TextToSpeech engine, int status) {
        List<Utterance> failed = new ArrayList<>();
        synchronized (this) {
            if (engine != tts) {
                return;
            }
            if (status == TextToSpeech.SUCCESS) {
                ready = true;
                applyParams();
                if (!paused) {
                    for (Utterance utterance : queue) {
                        speakNow(utterance, TextToSpeech.QUEUE_ADD);
                    }
                }
                return;
            }
            failed.addAll(queue);
            queue.clear();
        }
        for (Utterance utterance : failed) {
            if (listener != null) {
                listener.onError(utterance.id, new SpeechError(ERROR_ENGINE, "语音引擎初始化失败"));
            }
        }
    }

    private void applyParams() {
        if (tts == null || !ready) {
            return;
        }
        try {
            float speed = Float.parseFloat(params.containsKey(PARAM_SPEED) ? params.get(PARAM_SPEED) : "5");
            tts.setSpeechRate(Math.max(0.1f, speed / 5f));
        } catch (NumberFormatException e) {
            tts.setSpeechRate(1.0f);
        }
        // The system voice speaks for all speakers: lower for the male ones (1, 2, 3), higher for the child (4).
        String speaker = params.get(PARAM_SPEAKER);
        float pitch = 1.0f;
        if ("1".equals(speaker) || "2".equals(speaker) || "3".equals(speaker)) {
            pitch = 0.8f;
        } else if ("4".equals(speaker)) {
            pitch = 1.3f;
        }
        tts.setPitch(pitch);
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    /** Queues the text after what is already being spoken; negative when the engine was not started. */
    public synchronized int speak(String text, String utteranceId) {
        if (tts == null) {
            return ERROR_NOT_INITIALIZED;
        }
        Utterance utterance = new Utterance(utteranceId, text == null ? "" : text);
        queue.add(utterance);
        if (ready && !paused) {
            return speakNow(utterance, TextToSpeech.QUEUE_ADD);
        }
        return 0;
    }

    /** Speaks what is left of the utterance from its progress on. */
    private int speakNow(Utterance utterance, int queueMode) {
        utterance.offset = utterance.progress;
        int result = tts.speak(utterance.text.substring(utterance.offset), queueMode, null, utterance.id);
        return result == TextToSpeech.SUCCESS ? 0 : ERROR_ENGINE;
    }

    /** Stops the sound and keeps the place, so resume goes on from there. */
    public synchronized int pause() {
        if (tts == null || paused) {
            return 0;
        }
        paused = true;
        tts.stop();
        return 0;
    }

    public synchronized int resume() {
        if (tts == null || !paused) {
            return 0;
        }
        // Resume speaks each queued utterance again from the start of the last range the engine
        // reported, so part of a word may be heard twice, and an engine that reports no ranges
        // starts the utterance over; the Baidu SDK goes on from where playback stopped.
        paused = false;
        if (ready) {
            for (Utterance utterance : queue) {
                speakNow(utterance, TextToSpeech.QUEUE_ADD);
            }
        }
        return 0;
    }

    /** Drops everything queued. */
    public synchronized int stop() {
        queue.clear();
        paused = false;
        if (tts != null) {
            tts.stop();
        }
        return 0;
    }

    public synchronized void release() {
        stop();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }

    public synchronized boolean isSpeaking() {
        return !paused && !queue.isEmpty();
    }

    private synchronized Utterance find(String id) {
        for (Utterance utterance : queue) {
            if (utterance.id.equals(id)) {
                return utterance;
            }
        }
        return null;
    }

    private synchronized boolean finish(Utterance utterance) {
        return queue.remove(utterance);
    }

    private static final class Utterance {
        final String id;
        final String text;
        int offset;
        int progress;
        boolean started;

        Utterance(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    private final class ProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            Utterance utterance = find(utteranceId);
            if (utterance == null || utterance.started) {
                return;
            }
            utterance.started = true;
            if (listener != null) {
                listener.onSynthesizeStart(utteranceId);
                listener.onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            Utterance utterance = find(utteranceId);
            if (utterance == null || paused) {
                return;
            }
            utterance.progress = utterance.offset + start;
            if (listener != null) {
                listener.onSpeechProgressChanged(utteranceId, utterance.progress);
            }
        }

        @Override
        public void onAudioAvailable(String utteranceId, byte[] audio) {
            Utterance utterance = find(utteranceId);
            if (utterance != null && listener != null) {
                listener.onSynthesizeDataArrived(utteranceId, audio, utterance.progress);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            Utterance utterance = find(utteranceId);
            if (utterance == null || paused || !finish(utterance)) {
                return;
            }
            utterance.progress = utterance.text.length();
            if (listener != null) {
                // Synthesis finish is reported only here, together with the speech finish, whereas
                // the Baidu SDK reports it as soon as synthesis is done, ahead of playback.
                listener.onSynthesizeFinish(utteranceId);
                listener.onSpeechProgressChanged(utteranceId, utterance.progress);
                listener.onSpeechFinish(utteranceId);
            }
        }

        @Override
        public void onError(String utteranceId) {
            onError(utteranceId, TextToSpeech.ERROR);
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            Utterance utterance = find(utteranceId);
            if (utterance == null || !finish(utterance)) {
                return;
            }
            if (listener != null) {
                // The code passed on is an Android TextToSpeech error code, not one of the Baidu
                // SDK's own error codes.
                listener.onError(utteranceId, new SpeechError(errorCode, "语音合成出错"));
            }
        }
    }
}
