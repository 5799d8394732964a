package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * Shelf-layout-10 page: its books as a list, drawn like the pages of layout 8. Taps on a row go
 * to the item click listener with the row's position in this page's list.
 */
public class ListSliderView extends BaseSliderView {

    private List<Book> bookList;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListSliderView(Context context, List<Book> bookList) {
        super(context);
        this.bookList = bookList;
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.recommend_8_listview, null);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(new BookArrayAdapterNew(getContext(), 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6));
        return v;
    }
}
