/*
 * A flat list adapter that shows LocalChapter names in the small chapter row layout and highlights
 * the row whose id equals currChapterId. The paid, red-packet and downloaded icons are hidden on
 * every row, and the time text is cleared. Rows reuse recycled views through a ViewHolderChild
 * stored in the view's tag. Callers set the current chapter id and theme, then notify the adapter
 * to redraw.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

public class ListViewAdapterLocal extends BaseAdapter {
	
	private List<LocalChapter> list;
	/**
	 * Stays 0 until setCurrChapterId is called.
	 */
	private int currChapterId;
	/**
	 * Null keeps the default colours for every row.
	 */
	private ReadFontView.EnumReadTheme theme;
	private Context context;
	
	private LayoutInflater inflater;
	
	public ListViewAdapterLocal (Context context, List<LocalChapter> list) {
		this.context = context;
		this.list = list;
		
		inflater = LayoutInflater.from(context);
	}

	public void setCurrChapterId(int currChapterId) {
		this.currChapterId = currChapterId;
	}
	
	public void setTheme(ReadFontView.EnumReadTheme theme) {
		this.theme = theme;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// A null list counts as empty, so no rows are shown.
		if (list == null) {
			count = 0;
		} else {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	public List<LocalChapter> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderChild holder;
		
		// Inflates the row and looks up its children once; a recycled view gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolderChild();
			
			convertView = inflater.inflate(R.layout.chapter_view_small, parent, false);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
			holder.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
			holder.hongbaoDisIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);
			holder.downloadedIcon = (ImageView) convertView.findViewById(R.id.img_chapter_downloaded);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView);
			holder.currentNoticeText = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
			holder.showTimeText = (TextView) convertView.findViewById(R.id.chapter_show_time);
			
			convertView.setTag(holder);
		
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		
		LocalChapter chapter = list.get(position);
		
		String name = chapter.getName();
		
		holder.vipIcon.setVisibility(View.GONE);
		holder.hongbaoIcon.setVisibility(View.GONE);
		holder.hongbaoDisIcon.setVisibility(View.GONE);
		holder.downloadedIcon.setVisibility(View.GONE);
		holder.nameText.setText(name);
		holder.showTimeText.setText(null);
		
		int color;
		boolean isCurrChapter;
		
		if (chapter.getId() == currChapterId) {
			isCurrChapter = true;
			
		} else {
			isCurrChapter = false;
		}
		
		// The current chapter always uses chapter_indicator, even when a theme is set; other rows
		// use the theme's font colour if a theme is set, otherwise chapter_normal.
		if (isCurrChapter) {
			color = R.color.chapter_indicator;
		} else {
			color = R.color.chapter_normal;
		}
		
		if (theme != null && !isCurrChapter) {
			color = theme.getFontColor();
		}

		// Until here color holds a resource id; from here on it holds the resolved colour value.
		color = ContextCompat.getColor(context, color);
		holder.downloadedIcon.setColorFilter(color);
		holder.nameText.setTextColor(color);
		holder.showTimeText.setTextColor(color);
		
		holder.currentNoticeText.setVisibility((isCurrChapter)?View.VISIBLE:View.GONE);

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
