/*
 * Binds a list of Book history entries to swipe-to-reveal rows through the swipe library's
 * BaseSwipeAdapter. generateView inflates a row and configures its SwipeLayout once, and
 * fillValues fills in name, author, intro, read time, cover and the delete handler each time a row
 * is shown. The list is the caller's own instance, so the owning fragment removes entries from it
 * directly and then refreshes or closes rows. A delete tap only forwards the book id and type to
 * the optional OnDeleteClickListener; nothing is removed here.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 历史记录列表适配器
 *
 */
public class BookHistoryAdapter extends BaseSwipeAdapter {
	/**
	 * Stored as passed, not copied, so changes the owner makes to this list appear after the next
	 * refresh.
	 */
	private List<Book> bookList;
	private LayoutInflater inflater;
	private Context mContext;
	OnDeleteClickListener onDeleteClickListener;
	/**
	 * Receives both id and type because the fragment matches and deletes history entries on that
	 * pair.
	 */
	public interface OnDeleteClickListener{
		void clickDelete(int bookId,int bookType);
	}
	
	public BookHistoryAdapter(Context context,List<Book> bookList){
		this.bookList=bookList;
		this.mContext=context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	@Override
	public int getCount() {
		return bookList.size();
	}

	@Override
	public Book getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The book id doubles as the row id that onItemClick receives.
		return bookList.get(position).getBookId();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.layout_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = inflater.inflate(R.layout.home_list_book_history_item, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(R.id.layout_swipe);
		// LayDown keeps the delete layer fixed underneath while the surface slides away, and
		// click-to-close lets a tap on an open row shut it.
		swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		swipeLayout.setClickToClose(true);
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		// A new holder is built on every bind and never cached on the view, so every lookup runs
		// again each time.
		BookViewHolder holder = new BookViewHolder();
		holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
		holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
		holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
		holder.readTimeText = (TextView) convertView.findViewById(R.id.book_readTime);
		holder.imageView = (ImageView) convertView.findViewById(R.id.book_img);
		holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.layout_swipe);
		holder.delete = convertView.findViewById(R.id.layout_delete);
		final Book item = getItem(position);
		// Each text view is null-checked, so a row layout without one of these ids still binds the
		// rest.
		if (holder.bookName != null)
			holder.bookName.setText(item.getBookName());
		if (holder.bookAuthor != null)
			holder.bookAuthor.setText(item.getAuthorName());
		if (holder.introduce != null)
			holder.introduce.setText(item.getIntroduce());
		if(holder.readTimeText!=null){
			// The stored read time is treated as epoch milliseconds by java.util.Date before
			// StringUtil.showTime formats it.
			Date date=new Date(item.getReadIime());
			holder.readTimeText.setText(StringUtil.showTime(date));
		}
		ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
		// The listener is replaced on every bind and captures the final item, so a recycled row
		// always reports the book it currently shows, not an older one.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onDeleteClickListener!=null){
					 onDeleteClickListener.clickDelete(item.getBookId(),item.getBookType());
				}
			}
		});
		
	}

	class BookViewHolder {
		public TextView bookName;
		public TextView bookAuthor;
		public TextView introduce;
		public TextView readTimeText;
		public ImageView imageView;
		public SwipeLayout swipeLayout;
		public View delete;
	}

}
