/*
 * Shows a carousel of promoted books inside the discover list. setData turns each JSON element
 * into a Book, clears and reconfigures the slider, and adds one slide per book that has an image.
 * Each slide stores its Book in its own bundle, and a tap reads it back and forwards it to the
 * registered listener according to the book's type. setData uses rootView, so it only works after
 * onCreateView has run.
 */
package com.solviro.reader.activity.home.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现列表页广告
 */
public class DiscoverAdvertiseFragment extends BaseFragment {
    private View rootView;

    /**
     * Callbacks for the four kinds of banner tap; the host decides how each kind is opened.
     */
    public interface OnDiscoverClickListener {
        void onClickBook(int bookId);

        void onClickURL(String title, String url);

        void onClickActivity(String display);

        void onClickDownloadURL(String downloadUrl, String packageName);
    }

    /**
     * The click handler calls this without a null check, so it must be set before any slide can be
     * tapped.
     */
    OnDiscoverClickListener listener;

    public void setOnDiscoverClickListener(OnDiscoverClickListener listener) {
        this.listener = listener;
    }

    public DiscoverAdvertiseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover_advertise, container, false);
        return rootView;
    }

    public void setData(JSONArray jsonArray) {
        List<Book> bookList = new ArrayList<>();
        // A null or empty array returns at once and leaves any slides from an earlier call in
        // place.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
            Book book = new Book(jsonObject);
            bookList.add(book);
        }

        //Slider
        SliderLayout sliderLayout = (SliderLayout) rootView.findViewById(R.id.sliderLayout_discover);
        // Old slides are removed first, so each call replaces the carousel rather than adding to
        // it.
        sliderLayout.removeAllSliders();
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 5000 milliseconds before auto-cycling moves on.
        sliderLayout.setDuration(5000);

        // Auto-cycling runs only when more than one book was parsed; the count is taken before
        // books without images are skipped, so two books with one image still cycle.
        if (bookList.size() > 1) {
            sliderLayout.startAutoCycle();
        } else {
            sliderLayout.stopAutoCycle();
        }

        for (int i = 0; i < bookList.size(); i++) {
            Book book = bookList.get(i);
            String imageUrl;
            // imageUrl is used only when it is non-empty and starts with "http", which also
            // matches "https"; for example, a relative path falls back to iconUrlSmall.
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                imageUrl = book.imageUrl;
            } else {
                imageUrl = book.iconUrlSmall;
            }
            // Books that end up with no image at all get no slide.
            if (StringUtil.strIsNull(imageUrl)) {
                continue;
            }
            DiscoverSliderView discoverSliderView = new DiscoverSliderView(getActivity());
            discoverSliderView.description(book.bookName).image(imageUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                            // The book is read back from the tapped slide's bundle, so each slide
                            // acts on its own book.
                            Book book = (Book) slider.getBundle().get("book");
                            int bookType = book.bookType;
                            // A URL book opens its url with no title; an app-store book does
                            // nothing; an activity book passes its name as the display value; a
                            // download book passes downloadUrl and identification as the package
                            // name; any other type opens the book by id.
                            switch (bookType) {
                                case EnumBookType.GLOBAL_JUMP_URL:
                                    listener.onClickURL(null, book.url);
                                    break;
                                case EnumBookType.GLOBAL_JUMP_APP_STORE:
                                    break;
                                case EnumBookType.GLOBAL_JUMP_ACTIVITY_TYPE:
                                    listener.onClickActivity(book.bookName);
                                    break;
                                case EnumBookType.GLOBAL_JUMP_DOWNLOAD:
                                    listener.onClickDownloadURL(book.downloadUrl, book.identification);
                                    break;
                                default:
                                    listener.onClickBook(book.bookId);
                                    break;
                            }
                        }
                    });
            // The bundle is created and filled before the slide is added, so a tap always finds a
            // "book" entry; putSerializable requires Book to be serializable.
            discoverSliderView.bundle(new Bundle());
            discoverSliderView.getBundle().putSerializable("book", book);
            sliderLayout.addSlider(discoverSliderView);
        }
    }
}
