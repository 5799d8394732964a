/*
 * Follows text-to-speech reading through Robolectric's ShadowTextToSpeech. The engine is started
 * with a successful onInit, and the main looper is then stepped until the page counter shows 2/2.
 * The size of the spoken list measures what each later step causes. It is unchanged after the tap
 * that opens the panel, grows by two after the voice and speed change, and stays the same after
 * quitting.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.view.TTSView;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

public class ListenTest extends ReaderCase {

    /** Listening starts from the top bar, speaks the page and turns to the next one as it goes;
     *  the panel's voice and speed are kept and restart the page; quitting stops the speech. */
    @Test
    public void speaksTurnsPagesTakesSettingsAndQuits() throws Exception {
        ReadActivity reader = openBook12();
        ReadFragment fragment = reader.getReadFragment();
        tapMiddle(fragment.readView);
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_tts).performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports a successful init itself, before any looper task runs.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // At most 1000 main-looper tasks are run, one at a time, stopping as soon as 2/2 shows. If
        // speech stalls, the loop ends instead of hanging.
        for (int i = 0; i < 1000 && !screen(reader).contains("2/2"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        List<String> spoken = engine.getSpokenTextList();
        // Paragraph 30 must have been spoken by then, and paragraph 31 is the last text spoken
        // when the loop stops.
        assertTrue(spoken.toString(), spoken.contains("　　山路十八弯，雨夜来客推门而入，第30段。"));
        assertEquals("　　山路十八弯，雨夜来客推门而入，第31段。", engine.getLastSpokenText());

        tapMiddle(fragment.readView);
        shadowOf(Looper.getMainLooper()).idle();
        // The middle tap that brings up the panel must not speak anything again.
        assertEquals(spoken.size(), engine.getSpokenTextList().size());
        TTSView panel = fragment.readView.getTtsView();
        ((RecyclerView) panel.findViewById(R.id.tts_voice_list)).getChildAt(1).performClick();
        SeekBar speed = (SeekBar) panel.findViewById(R.id.tts_speed_seekbar);
        speed.setProgress(8);
        // onStopTrackingTouch is called by hand, as a finger release would, after setProgress.
        panel.onStopTrackingTouch(speed);
        // Child 1 of the voice list is expected to store VOICE_1's id.
        assertEquals(EnumTTSVoice.VOICE_1.getId(), ConfigService.getIntValue("config_tts_voice"));
        assertEquals(8, ConfigService.getIntValue("config_tts_speed"));
        // The voice change and the speed change each restart the page, adding two utterances; the
        // last one is paragraph 31 again.
        assertEquals(spoken.size() + 2, engine.getSpokenTextList().size());
        assertEquals("　　山路十八弯，雨夜来客推门而入，第31段。", engine.getLastSpokenText());

        panel.findViewById(R.id.tts_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isShutdown() && !fragment.isTTSOpened());
        // After quitting, the spoken list does not grow.
        assertEquals(spoken.size() + 2, engine.getSpokenTextList().size());
    }
}
