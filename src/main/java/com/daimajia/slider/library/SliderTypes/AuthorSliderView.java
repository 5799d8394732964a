/*
 * Builds one banner page listing up to the first three entries of a ranking, each with its cover,
 * name and ticket count. index chooses the title and ticket wording: 0 gives the diamond strings
 * and any other value the recommend strings. getView inflates a new page on every call. Taps
 * anywhere on the page go to the listener interface, which is not told which page or book was
 * tapped.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.ImageLoaderOptUtils;

import java.util.List;

/**
 * Author-task banner page: the top three books of a ticket ranking. Page 0 shows the diamond
 * ranking, any other page the recommend ranking; a tap anywhere goes to the listener.
 */
public class AuthorSliderView extends BaseSliderView {

    /**
     * May be null; the click handler checks it at tap time before calling.
     */
    private OnAuthorViewClickListener onAuthorViewClickListener;
    private List<SupportItemBean> rankList;
    /**
     * Page position that picks the strings: 0 selects the diamond title and ticket format, and any
     * other value selects the recommend ones.
     */
    private int index;

    public AuthorSliderView(Context context, OnAuthorViewClickListener listener, List<SupportItemBean> rankList, int index) {
        super(context);
        this.onAuthorViewClickListener = listener;
        this.rankList = rankList;
        this.index = index;
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so a new tree is built on every call and the root's layout
        // attributes are not applied here.
        View v = inflater.inflate(R.layout.layout_slider_author, null);
        TextView title = (TextView) v.findViewById(R.id.tv_slider_title);
        title.setText(index == 0 ? R.string.author_slider_title_diamond : R.string.author_slider_title_recommend);
        LinearLayout books = (LinearLayout) v.findViewById(R.id.ll_slider_books);
        // Caps the rows at three. A null list gives 0 rows, a list of 5 gives 3 and a list of 2
        // gives 2.
        int count = rankList == null ? 0 : Math.min(3, rankList.size());
        for (int i = 0; i < count; i++) {
            SupportItemBean bean = rankList.get(i);
            // Inflated against books with attachToRoot false so it gets LinearLayout params; it is
            // added explicitly at the end of the loop.
            View item = inflater.inflate(R.layout.item_slider_author_book, books, false);
            // The bean's image path is appended to a fixed host prefix before it is handed to the
            // image loader with the book-cover options.
            ImageLoader.getInstance().displayImage("https://b.bookimg.example" + bean.getImageUrl(), (ImageView) item.findViewById(R.id.iv_slider_book), ImageLoaderOptUtils.getBookCoverOpt());
            ((TextView) item.findViewById(R.id.tv_slider_book_name)).setText(bean.getBookName());
            ((TextView) item.findViewById(R.id.tv_slider_book_tickets)).setText(getContext().getString(
                    index == 0 ? R.string.author_slider_tickets_diamond : R.string.author_slider_tickets_recommend, bean.getBookTickets()));
            books.addView(item);
        }
        // One listener covers the whole page. onViewClick carries no position, so the receiver
        // cannot tell which book was tapped.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAuthorViewClickListener != null) {
                    onAuthorViewClickListener.onViewClick();
                }
            }
        });
        return v;
    }

    public interface OnAuthorViewClickListener {
        void onViewClick();
    }
}
