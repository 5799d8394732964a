/*
 * Displays each LocalBook from the list given to the constructor as a RecyclerView row with its
 * name, shortened path, size and date. Rows whose path is in a separate set of shelf paths show an
 * in-shelf marker. The adapter keeps the caller's list reference, so the caller adds rows to that
 * list and a later notify call shows them. The setters only replace or extend the path set and
 * then rebind all rows. A row click goes to the listener, if one is set.
 */
package com.solviro.reader.activity.localBook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterLocalBook extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it appear after
     * the next notify call.
     */
    private List<LocalBook> bookList;
    /**
     * Paths already on the shelf; each bind checks a row against them with a linear contains
     * search.
     */
    private List<String> localBooks = new ArrayList<>();

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(LocalBook book);
    }

    public AdapterLocalBook(Context context, List<LocalBook> bookList) {
        this.bookList = bookList;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Null input is ignored, which keeps the current path set and skips the refresh.
     */
    public void setLocalBooks(List<LocalBook> data){
        if(data != null){
            localBooks.clear();
            for(int i = 0; i< data.size(); i++){
                localBooks.add(data.get(i).getPath());
            }
            notifyDataSetChanged();
        }
    }

    public void setLocalBookUrls(List<String> urls){
        if(urls!=null) {
            localBooks.clear();
            localBooks.addAll(urls);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing or checking for duplicates; a repeated path only lengthens the set,
     * because bind just tests membership.
     */
    public void addLocalBooks(LocalBook book){
        localBooks.add(book.getPath());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_local_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final LocalBook book = bookList.get(position);
        if (book != null) {
            viewHolder.name.setText(book.getName());

            viewHolder.path.setText(book.getPath().replace("/storage/emulated/0",""));
            // The stored date is in seconds, as filled from DATE_MODIFIED, while Date needs
            // milliseconds; the 1000L keeps the product in long.
            long date = book.getDate()*1000L;
            viewHolder.info.setText(convertSize(book.getSize()) + " | " + DateUtils.getDate(new Date(date)));

            if(localBooks.contains(book.getPath())){
                viewHolder.inShelf.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
                // shift between rows.
                viewHolder.inShelf.setVisibility(View.INVISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(book);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView path;
        TextView info;
        TextView inShelf;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textView_local_book_name);
            path = (TextView) view.findViewById(R.id.textView_local_book_path);
            info = (TextView) view.findViewById(R.id.textView_local_book_info);
            inShelf = (TextView) view.findViewById(R.id.textView_local_book_in_shelf);
        }
    }

    /**
     * Formats a byte count as bytes under 1024, as whole KB up to 1024 KB, and as MB above that
     * with one truncated tenth taken from the leftover KB. E.g. 500 gives 500B and 2048 gives 2KB.
     * For 1572864, kb is 1536 and b is 5120, giving 1.5MB. Exactly 1048576 gives 1024KB, because
     * the test is kb > 1024.
     */
    private String convertSize(long length) {
        String result;
        if (length < 1024) {
            result = length + "B";
        } else {
            long b = (length / 1024 % 1024) * 10;
            long kb = length / 1024;
            if (kb > 1024) {
                long mb = kb / 1024;
                result = mb + "." + b / 1024 + "MB";
            } else {
                result = kb + "KB";
            }
        }
        return result;
    }
}
