/*
 * Wraps a speech synthesizer for reading text aloud. init attaches the shared synthesizer instance
 * to a context, registers this object as its listener, applies app credentials and the stored
 * voice and speed settings, and then starts the engine in mixed mode. The listener callbacks are
 * all empty, so synthesis progress and errors are not acted on here. A private helper compares the
 * locally installed Chinese voice models with the online voices and returns the online voices that
 * have no local match. That helper reads mModelManager, so init must have run first.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.model.service.ConfigService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own synthesizer listener, because init passes this object to
 * setSpeechSynthesizerListener.
 */
public class TTSUtils implements SpeechSynthesizerListener {
    private SpeechSynthesizer mSpeechSynthesizer;
    private ModelManager mModelManager;

    private boolean isPaused;

    /**
     * Every parameter is set before initTts, so the engine starts with the configured voice,
     * encoding and speed. The model manager created here is what checkLocalTTSModels queries
     * later.
     */
    public void init(Context context) {
        mModelManager = new ModelManager(context);
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        //网络鉴权使用,这里写注册到SDK网站平台上的id
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());

        // The stored value is a voice index, not an SDK speaker id, and it defaults to VOICE_0's
        // id. getEnum maps the index to a voice, whose getVoiceId supplies the speaker parameter.
        int index = ConfigService.getIntValue("config_tts_voice",
                EnumTTSVoice.VOICE_0.getId());
        EnumTTSVoice curVoice = EnumTTSVoice.getEnum(index);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                curVoice.getVoiceId());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 语音编码格式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE,
                SpeechSynthesizer.AUDIO_ENCODE_AMR);
        // 语音编码比特率
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE,
                SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");

        //语速
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        // setParam takes string values here, so the stored int speed (default 5) is passed as
        // text, for example "5".
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");

        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
    }


    @Override
    public void onSynthesizeStart(String s) {
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override
    public void onSynthesizeFinish(String s) {
    }

    @Override
    public void onSpeechStart(String s) {
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
    }

    @Override
    public void onSpeechFinish(String s) {
    }

    @Override
    public void onError(String s, SpeechError speechError) {
    }

    // 找出与本地离线语音包不一致的在线音色
    private List<EnumTTSVoice> checkLocalTTSModels() {
        // Starts empty, so the method returns an empty list when no local model bag is found.
        List<EnumTTSVoice> voices = new ArrayList<EnumTTSVoice>();

        Conditions conditions = new Conditions();
        conditions.appendLanguage("chn");

        // Queries the local models filtered to the Chinese language and casts the result of get()
        // to ModelBags before reading it.
        ModelBags bags = (ModelBags) mModelManager.getLocalModels(conditions).get();
        if (null != bags) {
            JSONObject info = bags.toJson();
            JSONArray infoJSONArray = JsonUtil.getJSONArray(info.toString());
            List<EnumTTSVoice> onlineModels = EnumTTSVoice.getOnlineVoice();
            // The method returns early with an empty list when the local model array is empty. In
            // that case no online voice is reported as unmatched, rather than every online voice.
            if (onlineModels == null ||
                    infoJSONArray == null || infoJSONArray.length() == 0) {
                return voices;
            }
            for (int i = 0; i < onlineModels.size(); ++i) {
                EnumTTSVoice onlineModel = onlineModels.get(i);
                boolean matched = false;
                // Linear scan of the local models for each online voice, so the cost is online
                // count times local count.
                for (int j = 0; j < infoJSONArray.length(); ++j) {
                    JSONObject modelJSONObject = JsonUtil.getJSONObject(infoJSONArray, j);
                    String modelID = JsonUtil.getString(modelJSONObject, "id");
                    // A voice counts as present locally when its offline voice id equals a local
                    // model's "id" field. For example, if the local ids are A and B, an online
                    // voice whose offline id is C is collected.
                    if (onlineModel.getVoiceIdOffLine().equals(modelID)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    voices.add(onlineModel);
                }
            }
        }
        return voices;

    }
}
