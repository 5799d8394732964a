/*
 * RecyclerView adapter listing book sort types as selectable text chips. The constructor takes the
 * full list and the starting selection. The selection list passed in is held as is, and
 * getSelectedSortTypes returns that same list so the caller can read the user's choice. Each bind
 * sets the chip text and its selected state from membership in that list, then attaches a click
 * listener tied to that row's sort.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumBookSortType;

import java.util.ArrayList;
import java.util.List;

/**
 * One chip per offered book sort; a chip is selected while its sort is in selectedSortTypes, and
 * a tap toggles it (UserPreferenceAdapter$1).
 */
public class UserPreferenceAdapter extends RecyclerView.Adapter<UserPreferenceAdapter.ViewHolder> {

    private Context context;
    private List<EnumBookSortType> sortTypes;
    /**
     * Package-private, so UserPreferenceAdapter$1 in the same package can reach it; the
     * constructor never leaves it null.
     */
    List<EnumBookSortType> selectedSortTypes;

    public UserPreferenceAdapter(Context context, List<EnumBookSortType> sortTypes, List<EnumBookSortType> selectedSortTypes) {
        this.context = context;
        this.sortTypes = sortTypes;
        this.selectedSortTypes = selectedSortTypes == null ? new ArrayList<EnumBookSortType>() : selectedSortTypes;
    }

    public List<EnumBookSortType> getSelectedSortTypes() {
        return selectedSortTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EnumBookSortType sortType = sortTypes.get(position);
        holder.textView.setText(sortType.getDesc());
        // Selection is recomputed on every bind, so a recycled view never keeps a previous row's
        // state.
        holder.textView.setSelected(selectedSortTypes.contains(sortType));
        // A new listener is set on each bind, so a recycled view targets the sort now at this
        // position.
        holder.textView.setOnClickListener(new UserPreferenceAdapter$1(this, sortType));
    }

    @Override
    public int getItemCount() {
        // A null sort list shows no chips instead of failing, and onBindViewHolder is then never
        // reached.
        return sortTypes == null ? 0 : sortTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_select_text);
        }
    }
}
