/*
 * Click listener for one voice row. It holds the adapter and that row's voice, and on a tap passes
 * the voice to the adapter's change listener; when no listener is set, the tap is ignored.
 */
package com.solviro.reader.activity.read;

import android.view.View;

class RecyclerAdapterTTSVoice$1
        implements View.OnClickListener
{
    final RecyclerAdapterTTSVoice adapter;
    final EnumTTSVoice ttsVoice;

    RecyclerAdapterTTSVoice$1(RecyclerAdapterTTSVoice paramRecyclerAdapterTTSVoice, EnumTTSVoice paramEnumTTSVoice) {
        this.adapter = paramRecyclerAdapterTTSVoice;
        this.ttsVoice = paramEnumTTSVoice;
    }

    @Override
    public void onClick(View paramView)
    {
        if (adapter.onTTSVoiceChangedListener != null) {
            adapter.onTTSVoiceChangedListener.onTTSVoiceChanged(this.ttsVoice);
        }
    }
}
