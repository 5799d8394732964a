/*
 * Binds Book items to list rows through a BaseHomeAdapter.ViewCache holder stored as each row
 * view's tag. getView inflates a row only when none is recycled, and setViewCache looks up its
 * child views once. setView then fills the row from a book and also normalises the book's status.
 * Views that a layout may lack are null-checked, so the grid subclass can reuse setViewCache and
 * setView for each cell. getPosition matches books by id rather than by object equality.
 */
package com.solviro.reader.activity.home.shelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class ShelfAdapterList extends ArrayAdapter<Book> {
    // Protected so the grid subclass inflates the same layout resource.
    protected int resourceId;
    private Context mContext;

    public ShelfAdapterList(Context context, int resource, List<Book> objects) {
        super(context, resource, objects);
        resourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book item = getItem(position);
        BaseHomeAdapter.ViewCache viewCache = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            // setViewCache also stores the holder as the view's tag, which the recycled branch
            // reads back.
            viewCache = setViewCache(convertView);
        }
        else {
            viewCache = (BaseHomeAdapter.ViewCache) convertView.getTag();
        }
        setView(viewCache, (Book)item);
        
        return convertView;
    }

    protected void setView(BaseHomeAdapter.ViewCache viewCache, Book book) {
        // Covers load only when the application's image setting allows it. Otherwise the default
        // cover is set, which also replaces any image left on a recycled view.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewCache.imageView,
                    ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            viewCache.imageView.setImageResource(R.drawable.default_cover);
        }

        viewCache.bookName.setText(book.getBookName());
        // Only optional views are null-checked here. imageView, bookName, titleIconStatus,
        // notifyNum and delText are used unchecked, so every layout must contain them.
        if (null != viewCache.titleIconArrow) {
            viewCache.titleIconArrow.setVisibility(View.GONE);
        }
        // A finished value of 0 hides the status icon; any other value shows it.
        viewCache.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);
        
        if (viewCache.rankCountBg != null) {
            viewCache.rankCountBg.setVisibility(View.INVISIBLE);
        }
        if (viewCache.introduce != null) {
            viewCache.introduce.setText(book.getIntroduce());
        }
        if (viewCache.bookAuthor != null) {
            viewCache.bookAuthor.setText(book.getAuthorName());
        }
        if (viewCache.updateTime != null) {
            viewCache.updateTime.setText(book.getShowTime());
            viewCache.updateTime.setVisibility(View.VISIBLE);
        }

        int notifyNum = book.getNotifyNum();
        viewCache.notifyNum.setVisibility(notifyNum > 0 ? View.VISIBLE : View.INVISIBLE);
        // The count text is set even while hidden, so a count of 0 sets "0" on an invisible view.
        viewCache.notifyNum.setText("" + notifyNum);

        //hide reading progress
        if (viewCache.progressText != null) {
            viewCache.progressText.setText("");
        }
        
        // A status of -1 marks a book shown with its delete icon. Any other status is rewritten to
        // 0 on the book itself, so a book with status 2 leaves this method with status 0.
        boolean showEdit = book.getBookStatus() == -1;
        book.setBookStatus(showEdit ? -1 : 0);
        viewCache.delText.setVisibility(showEdit? View.VISIBLE : View.INVISIBLE);
    }

    protected BaseHomeAdapter.ViewCache setViewCache(View convertView) {
        BaseHomeAdapter.ViewCache result = new BaseHomeAdapter.ViewCache();
        result.imageView = (ImageView) convertView.findViewById(R.id.book_img);
        result.bookName = (TextView) convertView.findViewById(R.id.book_name);
        result.introduce = (TextView) convertView.findViewById(R.id.introduce);
        result.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);

        result.updateTime = (TextView) convertView.findViewById(R.id.update_time);
        result.titleIconArrow = (ImageView) convertView.findViewById(R.id.title_icon_arrow);
        result.titleIconStatus = (ImageView) convertView.findViewById(R.id.title_icon_status);
        result.rankCountBg = (TextView) convertView.findViewById(R.id.rank_count_bg);
        result.notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
        result.delText = (ImageView) convertView.findViewById(R.id.del_text);
        result.progressText = (TextView) convertView.findViewById(R.id.progress_number);

        convertView.setTag(result);

        return result;
    }

    @Override
    public void add(Book object) {
        super.add(object);
    }

    @Override
    public void insert(Book object, int index) {
        super.insert(object, index);
    }

    @Override
    public int getPosition(Book item) {
        // Lookup is by book id, so a different Book object with the same id is found. The first
        // match wins, and -1 means no match.
        int bookId = item.getBookId();
        for (int i = 0, size = super.getCount(); i < size; i++) {
            if (getItem(i).getBookId() == bookId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Book getItem(int position) {
        return super.getItem(position);
    }
}
