/*
 * Builds one bare TextView per voice in code, with no layout file, and colors each row by
 * comparing its voice with selectedVoice. Each setter stores its value and calls
 * notifyDataSetChanged, so a new selection or color redraws every row. Clicks are bound on each
 * bind to a handler built from this adapter and that row's voice.
 */
package com.solviro.reader.activity.read;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.util.DensityUtil;

import java.util.List;

/**
 * 语音朗读的发音人列表，每项一个文字按钮；点中的发音人用选中色显示，点击交给 onTTSVoiceChangedListener
 */
public class RecyclerAdapterTTSVoice extends RecyclerView.Adapter<RecyclerAdapterTTSVoice.ViewHolder> {

    private Context context;
    private List<EnumTTSVoice> voiceList;
    private EnumTTSVoice selectedVoice;
    /**
     * Default colors, used until setSelectedColor or setUnSelectedColor replaces them.
     */
    private int selectedColor = Color.parseColor("#FF7A22");
    private int unSelectedColor = Color.parseColor("#EEEEEE");
    OnTTSVoiceChangedListener onTTSVoiceChangedListener;

    public RecyclerAdapterTTSVoice(Context context, List<EnumTTSVoice> voiceList) {
        this.context = context;
        this.voiceList = voiceList;
    }

    public void setOnTTSVoiceChangedListener(OnTTSVoiceChangedListener onTTSVoiceChangedListener) {
        this.onTTSVoiceChangedListener = onTTSVoiceChangedListener;
    }

    public void setSelectedVoice(EnumTTSVoice selectedVoice) {
        this.selectedVoice = selectedVoice;
        notifyDataSetChanged();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 8 dp converted to pixels, so the padding has the same physical size at any screen
        // density.
        int padding = DensityUtil.dip2px(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // setTextSize with a bare number is in sp, so the text follows the user's font scale.
        textView.setTextSize(14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EnumTTSVoice voice = voiceList.get(position);
        holder.textView.setText(voice.getName());
        // Identity comparison is enough for enum constants; while selectedVoice is null every row
        // gets the unselected color.
        holder.textView.setTextColor(voice == selectedVoice ? selectedColor : unSelectedColor);
        // A new handler is made on each bind, so a recycled row reports the voice it shows now,
        // not the one it showed before.
        holder.textView.setOnClickListener(new RecyclerAdapterTTSVoice$1(this, voice));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return voiceList == null ? 0 : voiceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public interface OnTTSVoiceChangedListener {
        void onTTSVoiceChanged(EnumTTSVoice voice);
    }
}
