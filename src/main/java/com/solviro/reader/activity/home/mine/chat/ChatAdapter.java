/*
 * Adapts a list of chat messages into list rows. getItemViewType sorts each message into one of
 * ten view types by its type string and its isComing flag. bindView inflates a row when none is
 * recycled, then fills in the avatar, the time label and, for text messages, the linked text and
 * its click handlers. Taps on the text reach the OnClickMsgListener given to the constructor as a
 * list position, while whole rows stay disabled.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter  extends BaseListAdapter<Msg>{

	/**
	 * Receives the positions of taps and long presses on message text; set once in the
	 * constructor.
	 */
	OnClickMsgListener clickListener;
	 
	 /**
	  * View type ids 0 to 9; they must stay below the 10 returned by getViewTypeCount.
	  */
	 private final int TYPE_RECEIVER_TXT 		= 0;
	 private final int TYPE_SEND_TXT 			= 1;
	 private final int TYPE_SEND_IMAGE 			= 2;
	 private final int TYPE_RECEIVER_IMAGE 		= 3;
	 private final int TYPE_SEND_LOCATION 		= 4;
	 private final int TYPE_RECEIVER_LOCATION 	= 5;
	 private final int TYPE_SEND_VOICE 			= 6;
	 private final int TYPE_RECEIVER_VOICE 		= 7;
	 private final int TYPE_RECEIVER_MUSIC 		= 8;
	 private final int TYPE_RECEIVER_LIST 		= 9;
	 
	public ChatAdapter(Context mContext, List<Msg> list, OnClickMsgListener clickListener) {
		super(mContext, list);
		this.mContext = mContext;
		this.clickListener = clickListener;
	}
	
	 @Override
	 public int getItemViewType(int position)
	 {
		 Msg msg = list.get(position);
		 
		 String type = msg.getType();
		 
		 //text类型
		 if(type.equals("msg_type_text"))
		 {
			 // An isComing of 0 picks the received layout and any other value the sent one, so a
			 // text message with isComing 1 gives TYPE_SEND_TXT, which is 1.
			 return msg.getIsComing() == 0 ? TYPE_RECEIVER_TXT : TYPE_SEND_TXT;
		 }
		//图片
		else if (type.equals("msg_type_img")) 
		{
			return msg.getIsComing() == 0 ? TYPE_RECEIVER_IMAGE : TYPE_SEND_IMAGE;
		}
		//语音
		else if (type.equals("msg_type_voice"))
		{
			return msg.getIsComing() == 0 ? TYPE_RECEIVER_VOICE : TYPE_SEND_VOICE;
		}
		//位置
		else if (type.equals("msg_type_location")) 
		{
			return msg.getIsComing() == 0 ? TYPE_RECEIVER_LOCATION : TYPE_SEND_LOCATION;
		}
		//音乐
		else if (type.equals("msg_type_music"))
		{
			// Music and list messages always count as received, whatever isComing holds.
			return TYPE_RECEIVER_MUSIC;
		}
		//列表
		else if (type.equals("msg_type_list"))
		{
			return TYPE_RECEIVER_LIST;
		}
		
		// Any other type string yields -1.
		return -1;
	 }
	 
	@Override
	public int getViewTypeCount() {
		// One view type for each constant above, 0 through 9.
		return 10;
	}
	
	 private View createViewByType(Msg msg, int position)
	 {
		 View convertView = null;
		 String type = msg.getType();
		 
		 //text类型
		 if(type.equals("msg_type_text"))
		 {
			 // View type 0 is TYPE_RECEIVER_TXT, so received text gets the receive layout and sent
			 // text the sent layout.
			 convertView =  getItemViewType(position) == 0 
					 ? createView(R.layout.item_chat_text_rece) 
					 : createView(R.layout.item_chat_text_sent);
		 }

		 return convertView;
	 }
	 
	 private View createView(int resId)
	 {
		 // Inflated with no parent, so the row is not attached to anything here.
		 return mInflater.inflate(resId, null);
	 }
	 
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		Msg msg = list.get(position);
		// A row is built only when the list has none to recycle; a recycled row comes from the
		// same view type, so its layout already matches.
		if(convertView == null)
		{
			convertView = createViewByType(msg, position);
		}
		
		CircleImageView headView = ViewHolder.get(convertView, R.id.head_view);
		TextView chatTime = ViewHolder.get(convertView, R.id.chat_time);
		TextView textView = ViewHolder.get(convertView, R.id.tv_text);
		
		//判断消息方向
		if(msg.getIsComing() == 0)//他人消息，不需要加载头像，则直接设置头像为固定图片
		{
			headView.setImageResource(R.drawable.img_admin);
		}
		else {
			if (headView != null) {
			    // The sent side shows the current user's icon: the stored userIcon path gets the
			    // image server domain as a prefix and loses the "@!us" marker before loading.
			    String absUrl = ConfigService.getStringValue("userIcon");
			    if (StringUtil.strNotNull(absUrl)) {
					absUrl = Constants.IMG_SERVER_DOMAIN + absUrl;
				}
			    if (StringUtil.strNotNull(absUrl)) {
				    absUrl = absUrl.replace("@!us", "");
				}
			    if (StringUtil.strNotNull(absUrl)) {
			    	ImageLoader.getInstance().displayImage(absUrl, headView,
							 ImageLoaderOptUtils.getHeaderOpt());
				}else {
					// With no stored icon, the default head picture is shown.
					headView.setImageResource(R.drawable.head_pic);
				}
			}
		}
		
		//设置时间
		if(position != 0)
		{
			//如果前后两次消息时间相同，则不显示时间
			if(list.get(position - 1).getDate().equals(msg.getDate()))
			{
				// Dates are compared as strings with the previous message, so dates "10:00",
				// "10:00", "10:05" show, hide, then show the label; visibility is set on every
				// bind because rows are recycled.
				chatTime.setVisibility(View.GONE);
			}
			else 
			{
				chatTime.setVisibility(View.VISIBLE);
				chatTime.setText(msg.getDate());
			}
		}
		else 
		{
			// The first row always shows its date, since there is no earlier message to compare it
			// with.
			chatTime.setVisibility(View.VISIBLE);
			chatTime.setText(msg.getDate());
		}
		
		//text类型
		if(msg.getType().equals("msg_type_text"))
		{
			textView.setText(msg.getContent());
	        // Turns web addresses, email addresses, phone numbers and similar text into tappable
	        // links.
	        Linkify.addLinks(textView, Linkify.ALL);
	        // Each listener holds the position from bind time; rebinding a recycled row replaces
	        // both with the new position.
	        textView.setOnClickListener(new onClick(position));
	        textView.setOnLongClickListener(new onLongCilck(position));
		}
		return convertView;
	}
	
	/**
	 * Callbacks for taps and long presses on a message's text, identified by list position.
	 */
	public interface OnClickMsgListener
	{
		public void click(int position);
		public void longClick(int position);
	}
	
	//监听事件类
	class onClick implements View.OnClickListener
	{
		int position;
		public onClick(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			clickListener.click(position);
		}
		
	}
	
	class onLongCilck implements View.OnLongClickListener
	{
		int position;
		public onLongCilck(int position)
		{
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			clickListener.longClick(position);
			// Returning true consumes the long press.
			return true;
		}
		
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row is disabled, so the list handles no row clicks or selection itself;
		// interaction comes only through the text view listeners.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
