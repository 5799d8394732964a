/*
 * Lists recommended books in a RecyclerView. Each bind stores the book id as the item view's tag
 * and fills the name and cover. The click listener, set once when the view is created, reads that
 * tag back, so a recycled view opens the book it currently shows. The context must be an Activity,
 * because the click handler casts it to one.
 */
package com.solviro.reader.activity.home.sign;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 签到页推荐书籍：a horizontal row of covers with names; a cover opens its book.
 */
public class SignBooksAdapter extends RecyclerView.Adapter<SignBooksAdapter.BookHolder> {
    private Context context;
    private List<GetSignInfoData.ResultBean.ShelfBean.ListBean> bookList;

    public SignBooksAdapter(Context context, List<GetSignInfoData.ResultBean.ShelfBean.ListBean> bookList) {
        this.context = context;
        this.bookList = bookList;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_sign_book, parent, false);
        // The listener is attached once per created view, not once per bind, and relies on
        // onBindViewHolder having set the tag before any click can happen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Integer cast must match the type that onBindViewHolder stores with setTag
                // from getBookId.
                ActivityUtils.openBook((Activity) context, (Integer) view.getTag());
            }
        });
        return new BookHolder(view);
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        GetSignInfoData.ResultBean.ShelfBean.ListBean book = bookList.get(position);
        holder.itemView.setTag(book.getBookId());
        holder.nameView.setText(book.getBookName());
        // Loads the small cover through the shared ImageLoader with the app's common book-cover
        // display options.
        ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), holder.coverView, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view is bound or clicked.
        return bookList == null ? 0 : bookList.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;

        BookHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
