/*
 * Supplies rows for the barrage list: it reads from the list it was given on every call, so the
 * activity's changes appear after notifyDataSetChanged. getView recycles rows through a ViewHolder
 * kept in each view's tag, then fills name, time, emoticon-rendered text and avatar from the
 * Barrage at that position.
 */
package com.solviro.reader.activity.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListAdapterParagraphComment extends BaseAdapter {
	private Context context;
	private List<Barrage> barrageList;
    private LayoutInflater inflater;

    public ListAdapterParagraphComment(Context context, List<Barrage> barrageList) {   
	    this.context = context;
		this.barrageList = barrageList;
	    inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return barrageList == null ? 0 : barrageList.size();
	}

	@Override
	public Object getItem(int position) {
		return barrageList == null ? null : barrageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id; items have no stable id here.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and its child views looked up; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chapter_reply_item_view, parent, false);
			holder = new ViewHolder();
			holder.userIcon = (ImageView) convertView.findViewById(R.id.reply_head);
			holder.userName = (TextView) convertView.findViewById(R.id.author);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.comment = (TextView) convertView.findViewById(R.id.content);

			holder.author = (ImageView) convertView.findViewById(R.id.author_icon);
			convertView.setTag(holder);
		}  else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Barrage bc = barrageList.get(position);

		if(bc != null){
			holder.userName.setText(bc.userName);
			holder.time.setText(bc.showTime);
			// textToEmotion turns emoticon markers in the text into images, and SPANNABLE keeps
			// the resulting spans.
			holder.comment.setText(EnumEmoticon.textToEmotion(bc.content, this.context), TextView.BufferType.SPANNABLE);
			
			String iconUrl = bc.iconUrlSmall;	
			String url = "";
			// A URL starting with "http" is used as given; anything else is treated as a path on
			// the image server, e.g. "/u/1.png" becomes IMG_SERVER_DOMAIN + "/u/1.png".
			if (StringUtil.strNotNull(iconUrl) && iconUrl.startsWith("http")) {
				url = iconUrl;
			} else {
				url = Constants.IMG_SERVER_DOMAIN + iconUrl;
			}
			ImageLoader.getInstance().displayImage(url, holder.userIcon, ImageLoaderOptUtils.getHeaderOpt());
		}

		return convertView;
	}
	
	/**
	 * Caches a row's child views so scrolling avoids repeated findViewById calls.
	 */
	static class ViewHolder {  
	    public ImageView userIcon;
	    public TextView userName;
	    public TextView time;
	    public TextView comment;
	    
	    public ImageView author;
    }
}
