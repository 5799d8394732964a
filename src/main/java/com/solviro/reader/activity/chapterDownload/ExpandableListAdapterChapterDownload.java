/*
 * Lists a book's volumes as groups and their chapters as children, for picking chapters to
 * download. Selected, bought and downloaded chapters are tracked as id sets. Each mutator here
 * then calls dealSelectedChapter, which totals the price of the selected chapters, redraws the
 * list and reports the count, the price and the all-selected flag to the listener. A chapter costs
 * 0 when isBale is set, when it is free or when its id is bought. Downloaded chapters appear
 * disabled and are removed from the selection when they are recorded.
 */
package com.solviro.reader.activity.chapterDownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 章节下载列表：卷为组、章节为子项。点章节选中或取消，已下载的不能选；
 * 每次选择变化都把已选章数、需付的岩币（免费、已购、套餐内的章节不计）和是否全选告诉监听者
 */
public class ExpandableListAdapterChapterDownload extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getAllChapters and getGroupCount treat null as no chapters. setChapterProto
     * swaps it without redrawing or recounting.
     */
    private ChapterProto chapterProto;
    private OnChapterSelectionChangedListener listener;
    /** 整本免费或已购套餐 */
    private boolean isBale;
    /**
     * This class only ever adds to the bought and downloaded sets and never removes from them.
     */
    private Set<Integer> boughtChapterIds = new HashSet<>();
    private Set<Integer> downloadedChapterIds = new HashSet<>();
    /**
     * Ids the user picked. Its size is the count passed to the listener and the value
     * isAllChapterSelected compares against.
     */
    private Set<Integer> selectedChapterIds = new HashSet<>();

    public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto, OnChapterSelectionChangedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chapterProto = chapterProto;
        this.listener = listener;
    }

    public void setChapterProto(ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
    }

    public void setBale(boolean isBale) {
        this.isBale = isBale;
        // Recounts because a bale makes every selected chapter cost 0.
        dealSelectedChapter();
    }

    public void setBoughtChapter(List<Integer> chapterIds) {
        // Adds to the bought ids rather than replacing them, then recounts so those chapters drop
        // to price 0.
        boughtChapterIds.addAll(chapterIds);
        dealSelectedChapter();
    }

    public void addDownloadedChapterAll(List<Integer> chapterIds) {
        if (chapterIds != null) {
            downloadedChapterIds.addAll(chapterIds);
            // Newly downloaded chapters leave the selection and stop counting toward the total.
            selectedChapterIds.removeAll(chapterIds);
        }
        // Runs even when chapterIds is null, so the listener still hears the current state.
        dealSelectedChapter();
    }

    public void addDownloadedChapter(int chapterId) {
        downloadedChapterIds.add(chapterId);
        selectedChapterIds.remove(chapterId);
        dealSelectedChapter();
    }

    public void selectAllChapter() {
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            // Downloaded chapters are skipped because they cannot be selected.
            if (!downloadedChapterIds.contains(chapter.getChapterId())) {
                selectedChapterIds.add(chapter.getChapterId());
            }
        }
        dealSelectedChapter();
    }

    public void unSelectAllChapter() {
        selectedChapterIds.clear();
        dealSelectedChapter();
    }

    /**
     * 全选：每个未下载的章节都已选中（没有可选章节时不算全选）
     */
    public boolean isAllChapterSelected() {
        int selectable = 0;
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (!downloadedChapterIds.contains(chapter.getChapterId())) {
                selectable++;
            }
        }
        // With 10 chapters and 3 downloaded, 7 are selectable, and the result is true only when 7
        // ids are selected. This size comparison holds as long as the selection contains only
        // undownloaded chapters of the current proto.
        return selectable > 0 && selectable == selectedChapterIds.size();
    }

    public ArrayList<Integer> getSelectedChapterIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // In list order, so chapters download from the first one on.
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (selectedChapterIds.contains(chapter.getChapterId())) {
                ids.add(chapter.getChapterId());
            }
        }
        return ids;
    }

    /**
     * 刷新列表并把当前选择告诉监听者
     */
    public void dealSelectedChapter() {
        int money = 0;
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (selectedChapterIds.contains(chapter.getChapterId())) {
                // Selected chapters priced 5, 0 (free) and 8 give money 13.
                money += getChapterPrice(chapter);
            }
        }
        // Redraws before notifying, so checkboxes and state text match what the listener reports.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChapterSelectionChanged(selectedChapterIds.size(), money, isAllChapterSelected());
        }
    }

    private int getChapterPrice(ChapterProto.Chapter chapter) {
        // Any one of bale, free or bought is enough to make the chapter cost nothing.
        if (isBale || chapter.getFree() || boughtChapterIds.contains(chapter.getChapterId())) {
            return 0;
        }
        return chapter.getPrice();
    }

    /**
     * Builds a new flat list in volume order on every call.
     */
    private List<ChapterProto.Chapter> getAllChapters() {
        List<ChapterProto.Chapter> chapters = new ArrayList<>();
        if (chapterProto != null) {
            for (ChapterProto.Volume volume : chapterProto.getVolumeList()) {
                chapters.addAll(volume.getChapterList());
            }
        }
        return chapters;
    }

    @Override
    public int getGroupCount() {
        return chapterProto == null ? 0 : chapterProto.getVolumeCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only asked for existing groups, which needs getGroupCount above 0 and so a non-null
        // chapterProto.
        return chapterProto.getVolume(groupPosition).getChapterCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapterProto.getVolume(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapterProto.getVolume(groupPosition).getChapter(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_volumn_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView)).setText(chapterProto.getVolume(groupPosition).getTitle());
        ((ImageView) convertView.findViewById(R.id.indicator)).setImageResource(isExpanded
                ? R.drawable.chapter_list_indicator_up : R.drawable.chapter_list_indicator_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chapter_download, parent, false);
        }
        final ChapterProto.Chapter chapter = chapterProto.getVolume(groupPosition).getChapter(childPosition);
        final int chapterId = chapter.getChapterId();
        boolean downloaded = downloadedChapterIds.contains(chapterId);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_chapter_download);
        // Both the enabled and the checked state are reset on every bind from the sets, so nothing
        // carries over from a recycled row.
        checkBox.setEnabled(!downloaded);
        checkBox.setChecked(selectedChapterIds.contains(chapterId));
        ((TextView) convertView.findViewById(R.id.text_chapter_download_name)).setText(chapter.getName());
        String state;
        // The state text is chosen in order: downloaded, then free, then price 0 from a bale or a
        // purchase, otherwise the price with the currency unit.
        if (downloaded) {
            state = "已下载";
        } else if (chapter.getFree()) {
            state = "免费";
        } else if (getChapterPrice(chapter) == 0) {
            state = "已购买";
        } else {
            state = chapter.getPrice() + context.getString(R.string.money_unit_solviro);
        }
        ((TextView) convertView.findViewById(R.id.text_chapter_download_state)).setText(state);
        // Downloaded rows get a null listener, which clears any listener left from recycling.
        convertView.setOnClickListener(downloaded ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chapter: remove returns false when the id was not selected, and the
                // id is then added.
                if (!selectedChapterIds.remove(chapterId)) {
                    selectedChapterIds.add(chapterId);
                }
                dealSelectedChapter();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnChapterSelectionChangedListener {
        void onChapterSelectionChanged(int count, int money, boolean allSelected);
    }
}
