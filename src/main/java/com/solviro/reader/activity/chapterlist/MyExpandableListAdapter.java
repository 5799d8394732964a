/*
 * A two-level list adapter whose groups are the volumes and whose children are the chapters of a
 * ChapterProto; with a null proto it shows nothing. Each chapter row shows paid, red-packet and
 * downloaded icons, the chapter name and its show time, and highlights the chapter whose id equals
 * currChapterId. isSmall picks the compact layouts, and theme recolours rows and headers. The
 * download-marking methods write flags into the chapter objects, and getChildView reads them back.
 * Setters do not redraw, so callers notify the adapter afterwards, as ChapterListFragment does.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private ChapterProto chapterProto;
	private int currChapterId;
	private Context context;
	private ReadFontView.EnumReadTheme theme;
	
	/**
	 * False unless set through the four-argument constructor; it fixes which layouts this adapter
	 * inflates.
	 */
	private boolean isSmall;
	private LayoutInflater inflater;

	
	public void setTheme(ReadFontView.EnumReadTheme theme) {
		this.theme = theme;
	}

	public int getCurrChapterId() {
		return currChapterId;
	}

	public void setCurrChapterId(int currChapterId) {
		this.currChapterId = currChapterId;
	}

	public MyExpandableListAdapter(Context context, ChapterProto chapterProto, int currChapterId) {
		this.chapterProto = chapterProto;
		this.currChapterId = currChapterId;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public MyExpandableListAdapter(Context context, ChapterProto chapterProto, int currChapterId, boolean isSmall) {
		this.chapterProto = chapterProto;
		this.currChapterId = currChapterId;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isSmall = isSmall;
	}
	
	public void setChapterProto(ChapterProto chapterProto) {
		this.chapterProto = chapterProto;
	}

	public ChapterProto getChapterProto() {
		return chapterProto;
	}
	
	@Override
	public int getGroupCount() {
		return (chapterProto != null)?chapterProto.getVolumeCount():0;
	}
	
	/**
	 * 将列表中的章节标记为已下载
	 */
	public void addDownloadedChapterAll(List<Integer> chapterIds){
		// Only adds marks: chapters already marked stay marked, and a null list changes nothing.
		// It notifies once, after all volumes are processed.
		if(null != chapterIds && null != chapterProto){
			List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();
			if(volumes != null && volumes.size() > 0){
				for (int i = 0; i < volumes.size(); i++) {
					List<ChapterProto.Chapter> chapters = volumes.get(i).getChapterList();
					if(chapters != null && chapters.size() > 0){
						for(int j = 0; j < chapters.size(); j++){
							ChapterProto.Chapter chapter = chapters.get(j);
							if(chapterIds.contains(chapter.getChapterId())){
								chapter.setDownloaded(true);
							}
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**设置章节下载标志
	 * @param chapterIds 已下载的章节id列表
	 */
	public void setDownloadedChapterAll(List<Integer> chapterIds){
		// Replaces all flags: each chapter is marked exactly when its id is in the list, and a
		// null list clears every flag. It notifies after each chapter.
		if(null != chapterProto){
			List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();
			if(volumes != null && volumes.size() > 0){
				for (int i = 0; i < volumes.size(); i++) {
					List<ChapterProto.Chapter> chapters = volumes.get(i).getChapterList();
					if(chapters != null && chapters.size() > 0){
						for(int j = 0; j < chapters.size(); j++){
							ChapterProto.Chapter chapter = chapters.get(j);
							int chapterId = chapter.getChapterId();
							if(chapterIds != null && chapterIds.contains(chapterId)){
								chapter.setDownloaded(true);
								notifyDataSetChanged();
							}else{
								chapter.setDownloaded(false);
								notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}	

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the data or the volume is absent.
		return (chapterProto != null && chapterProto.getVolume(groupPosition) != null)?chapterProto.getVolume(groupPosition).getChapterCount():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (chapterProto != null)?chapterProto.getVolume(groupPosition):null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (chapterProto != null && chapterProto.getVolume(groupPosition) != null)?chapterProto.getVolume(groupPosition).getChapter(childPosition):null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the volume and chapter ids, so they stay with their items when the order
		// is reversed, as hasStableIds promises.
		return (chapterProto != null && chapterProto.getVolume(groupPosition) != null)?chapterProto.getVolume(groupPosition).getVolumeId():0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Returns 0 when the data or the chapter is absent.
		long id = 0;
		if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
			ChapterProto.Chapter chapter = chapterProto.getVolume(groupPosition).getChapter(childPosition);
			if (chapter != null) {
				id = chapter.getChapterId();
			}
		}
		return id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		ChapterProto.Volume volume = (ChapterProto.Volume)getGroup(groupPosition);
		
		/*复用视图*/
		View view;
		
		// A recycled view is reused as-is; isSmall never changes after construction, so its layout
		// already matches.
		if (convertView == null) {
			if(!isSmall){
				view = inflater.inflate(R.layout.chapter_volumn_view, parent, false);
			}else{
				view = inflater.inflate(R.layout.chapter_volumn_view_small, parent, false);
			}
		} else {
			view = convertView;
		}
		
		ImageView indicatorView = (ImageView) view.findViewById(R.id.indicator);
		
		if (isExpanded) {
			indicatorView.setImageResource(R.drawable.chapter_list_indicator_up);
		} else {
			indicatorView.setImageResource(R.drawable.chapter_list_indicator_down);
		}		
		
		TextView titleView = (TextView) view.findViewById(R.id.textView);
		
		if (volume != null) {
			titleView.setText(volume.getTitle());
		}
		
		// Without a theme, colours are left untouched, so headers keep their layout defaults.
		if (theme != null) {
			view.setBackgroundColor(ContextCompat.getColor(context, theme.getFontBgColor()));
			titleView.setTextColor(ContextCompat.getColor(context, theme.getFontColor()));
		}
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		ViewHolderChild holder;

		/*源数据*/
		ChapterProto.Chapter chapter = (ChapterProto.Chapter) getChild(groupPosition, childPosition);
		
		if (convertView == null) {
			
			View view;
			
			if(!isSmall){
				view = inflater.inflate(R.layout.chapter_view, parent, false);
			}else{
				view = inflater.inflate(R.layout.chapter_view_small, parent, false);
			}
			
			holder = new ViewHolderChild();
			
			holder.vipIcon = (ImageView) view.findViewById(R.id.img_chapter_vip);
			holder.hongbaoIcon = (ImageView) view.findViewById(R.id.img_chapter_hongbao);
			holder.hongbaoDisIcon = (ImageView) view.findViewById(R.id.img_chapter_hongbao_dis);
			holder.downloadedIcon = (ImageView) view.findViewById(R.id.img_chapter_downloaded);
			holder.nameText = (TextView) view.findViewById(R.id.textView);
			holder.currentNoticeText = (TextView) view.findViewById(R.id.text_chapter_current_notice);
			holder.showTimeText = (TextView) view.findViewById(R.id.chapter_show_time);
			
			view.setTag(holder);
			
			convertView = view;
		
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		
		// A null chapter leaves the recycled row showing its previous content.
		if (chapter != null) {
			
			// The VIP icon shows for non-free chapters. A hongBao value of 3 shows the red-packet
			// icon, 4 or 5 shows the disabled one, and any other value shows neither.
			holder.vipIcon.setVisibility(chapter.getFree() ? View.GONE : View.VISIBLE);
			holder.hongbaoIcon.setVisibility(chapter.getHongBao() == 3 ? View.VISIBLE : View.GONE);
			holder.hongbaoDisIcon.setVisibility((chapter.getHongBao() == 4 || chapter.getHongBao() == 5) ? View.VISIBLE : View.GONE);
			holder.downloadedIcon.setVisibility(chapter.isDownloaded() ? View.VISIBLE: View.GONE);
			holder.nameText.setText(chapter.getName());
			holder.showTimeText.setText(chapter.getShowTime());
			
			int color;
			
			boolean isCurrChapter;
			
			if (chapter.getChapterId() == currChapterId) {
				isCurrChapter = true;
				
				// Runs on every bind of the current chapter's row, including when it scrolls back
				// into view, saving its name asynchronously.
				ConfigService.saveValueAsync("recent_chapter_name", chapter.getName());
				
			} else {
				isCurrChapter = false;
			}
			
			// Same rule as ListViewAdapterLocal: the current chapter always uses
			// chapter_indicator, and a theme only recolours the other rows.
			if (isCurrChapter) {
				color = R.color.chapter_indicator;
			} else {
				color = R.color.chapter_normal;
			}
			
			if (theme != null && !isCurrChapter) {
				color = theme.getFontColor();
			}

			color = ContextCompat.getColor(context, color);
			holder.downloadedIcon.setColorFilter(color);
			holder.nameText.setTextColor(color);
			holder.showTimeText.setTextColor(color);
			
			holder.currentNoticeText.setVisibility((isCurrChapter)?View.VISIBLE:View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolderChild {

		ImageView vipIcon; // 是否免费
		ImageView hongbaoIcon; // 是否抢红包
		ImageView hongbaoDisIcon; // 红包过期或红包抢完
		ImageView downloadedIcon;
		
		TextView nameText;
		TextView currentNoticeText; // 当前阅读提示
		TextView showTimeText;

		private ViewHolderChild() {}
	}

}
