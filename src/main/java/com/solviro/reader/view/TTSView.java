/*
 * A reader panel that reports speed changes, voice picks and quit taps to an ITTSViewListener.
 * onFinishInflate finds the seek bar, the quit button and the horizontal voice list and wires
 * them. Methods that touch speedSeekBar or voiceAdapter therefore work only after inflation. The
 * voices list is shared with the adapter and refilled in place by showVoices. isPlaying is a flag
 * kept for the owner; this view neither sets it nor reads it itself.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.RecyclerAdapterTTSVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * The listen-to-book panel (layout read_pop_tts_view): a speed bar, the voices to pick from and a
 * quit button, all reported to the ITTSViewListener.
 */
public class TTSView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ITTSViewListener listener;
    private SeekBar speedSeekBar;
    private RecyclerAdapterTTSVoice voiceAdapter;
    /**
     * This same list object is given to the adapter, so it must be changed in place and never
     * replaced, or the adapter would keep showing the old one.
     */
    private List<EnumTTSVoice> voices = new ArrayList<EnumTTSVoice>();
    /**
     * This flag changes only through setIsPlaying.
     */
    private boolean isPlaying;

    public interface ITTSViewListener {
        void onChangeTTSSpeed(int speed);

        void onClickTTSVoice(EnumTTSVoice voice);

        void onClickTTSQuit();
    }

    public TTSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        speedSeekBar = (SeekBar) findViewById(R.id.tts_speed_seekbar);
        speedSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.tts_quit).setOnClickListener(this);
        RecyclerView voiceList = (RecyclerView) findViewById(R.id.tts_voice_list);
        voiceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        voiceAdapter = new RecyclerAdapterTTSVoice(getContext(), voices);
        // The adapter's voice choice is passed on to the listener, and it is dropped while no
        // listener is set.
        voiceAdapter.setOnTTSVoiceChangedListener(new RecyclerAdapterTTSVoice.OnTTSVoiceChangedListener() {
            @Override
            public void onTTSVoiceChanged(EnumTTSVoice voice) {
                if (listener != null) {
                    listener.onClickTTSVoice(voice);
                }
            }
        });
        voiceList.setAdapter(voiceAdapter);
    }

    public void setITTSViewListener(ITTSViewListener listener) {
        this.listener = listener;
    }

    public void initOfflineTTSVoice(List<EnumTTSVoice> enumTTSVoices) {
        showVoices(enumTTSVoices);
    }

    /**
     * Does the same as the offline variant: both only replace the voices shown.
     */
    public void initOnlineTTSVoice(List<EnumTTSVoice> enumTTSVoices) {
        showVoices(enumTTSVoices);
    }

    private void showVoices(List<EnumTTSVoice> enumTTSVoices) {
        // Clearing and refilling keeps the list the adapter holds. A null argument leaves the list
        // empty.
        voices.clear();
        if (enumTTSVoices != null) {
            voices.addAll(enumTTSVoices);
        }
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Marks voice as the one speaking.
     */
    public void setTTSVoice(EnumTTSVoice voice) {
        voiceAdapter.setSelectedVoice(voice);
    }

    public void setTTSSpeed(int speed) {
        // Setting progress in code does not reach the listener, since the speed is reported only
        // from onStopTrackingTouch.
        speedSeekBar.setProgress(speed);
    }

    public void setTTSSelectedColor(int color) {
        voiceAdapter.setSelectedColor(color);
    }

    public void setTTSUnSelectedColor(int color) {
        voiceAdapter.setUnSelectedColor(color);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The speed is reported once, when the finger lifts, not at each step of a drag.
        if (listener != null) {
            listener.onChangeTTSSpeed(seekBar.getProgress());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the quit button is registered with this click handler. The id check guards against
        // any other view.
        if (v.getId() == R.id.tts_quit && listener != null) {
            listener.onClickTTSQuit();
        }
    }
}
