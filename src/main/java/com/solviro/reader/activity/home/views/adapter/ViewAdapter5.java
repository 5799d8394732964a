/*
 * Turns a shelf into an auto-cycling image slide show shown as one fixed row. The constructor
 * inflates the slider once and configures it, then setData rebuilds the slides from the parsed
 * book list; each slide stores its book in a bundle, which the click handler reads back to notify
 * the shelf listener. RecyclerView always gets that same prebuilt view, and binding has nothing to
 * do because setData already filled it.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;

import java.util.List;

/**
 * 轮播模式，每页一本大封面书
 */
public class ViewAdapter5 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Inflated once in the constructor and handed out as the section's only item view.
     */
    private View view;
    /**
     * Package-private, so classes in this package can reach the slider.
     */
    SliderLayout sliderLayout;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter5(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // Inflated with no parent, so the root gets no layout params from a container here.
        view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_slider, null);
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        // getIndicator is a virtual call made during construction, so an override runs before its
        // subclass's constructor body and must not rely on that subclass's fields.
        sliderLayout.setPresetIndicator(getIndicator());
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // The auto-cycle interval, 4000 milliseconds per slide.
        sliderLayout.setDuration(4000);
        setData(baseShelf);
    }

    protected SliderLayout.PresetIndicators getIndicator() {
        return SliderLayout.PresetIndicators.Right_Bottom;
    }

    /**
     * Rebuilds the slides from the shelf; each slide carries its book in its bundle.
     */
    public void setData(BaseShelf baseShelf) {
        List<Book> bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // Clearing first means a repeated setData replaces the slides instead of adding to them.
        sliderLayout.removeAllSliders();
        for (int i = 0; i < bookList.size(); i++) {
            Book book = bookList.get(i);
            // The large image is used when it is an http(s) URL, otherwise the small cover.
            String url = book.iconUrlSmall;
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                url = book.imageUrl;
            }
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView.description(book.bookName)
                    .image(url)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Reading the book from the bundle ties each click to its own slide; a
                            // slide without one does nothing.
                            Book book = (Book) slider.getBundle().getSerializable("book");
                            if (book != null && onShelfViewClickListener != null) {
                                onShelfViewClickListener.onBookViewItemClick(book);
                            }
                        }
                    });
            // Each slide gets a fresh bundle so books never overwrite one another.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putSerializable("book", book);
            sliderLayout.addSlider(textSliderView);
        }
        // Cycling only makes sense with more than one slide.
        if (bookList.size() > 1) {
            sliderLayout.startAutoCycle();
        } else {
            // With zero books the slider is left empty and still, and with one it shows that slide
            // without moving.
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same view is returned every time. This works only while getItemCount stays 1.
        return new ViewHolder1(view);
    }

    /**
     * Nothing to bind per position; the slides already live in the shared view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 5 keeps this section's holders apart from others.
        return 5;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        public ViewHolder1(View itemView) {
            super(itemView);
        }
    }
}
