package com.solviro.reader.activity.setting.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值页顶部广告: a slider over the items of the recharge ad shelf. A tap opens the book, the apk
 * download, the web page or the in-app link the item carries.
 */
public class MoneyAdFragment extends BaseFragment {

    public interface OnDiscoverClickListener {
        void onClickBook(int bookId);

        void onClickURL(String url, String title);

        void onClickDownloadURL(String url, String title);

        void onClickActivity(String activiyClassName);
    }

    private View rootView;
    private OnDiscoverClickListener listener;

    public void setOnDiscoverClickListener(OnDiscoverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover_advertise, container, false);
        return rootView;
    }

    /**
     * Replaces the slides with the given shelf items. Items without an image get no slide.
     */
    public void setData(JSONArray jsonArray) {
        if (rootView == null || jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        SliderLayout sliderLayout = (SliderLayout) rootView.findViewById(R.id.sliderLayout_discover);
        sliderLayout.removeAllSliders();
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setDuration(5000);
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = JsonUtil.getJSONObject(jsonArray, i);
            String imageUrl = JsonUtil.getString(item, "imageUrl");
            if (StringUtil.strIsNull(imageUrl)) {
                imageUrl = JsonUtil.getString(item, "iconUrlSmall");
            }
            if (StringUtil.strIsNull(imageUrl)) {
                continue;
            }
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(imageUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            onItemClick(item);
                        }
                    });
            sliderLayout.addSlider(sliderView);
        }
        if (jsonArray.length() > 1) {
            sliderLayout.startAutoCycle();
        } else {
            sliderLayout.stopAutoCycle();
        }
    }

    /**
     * Like the top banner of the home page: a book id wins, then a link ending in "apk" downloads,
     * an http link opens as a web page and any other link is an in-app jump.
     */
    private void onItemClick(JSONObject item) {
        if (listener == null) {
            return;
        }
        int bookId = JsonUtil.getInt(item, "bookId");
        String url = JsonUtil.getString(item, "url");
        String title = JsonUtil.getString(item, "bookName");
        if (bookId > 0) {
            listener.onClickBook(bookId);
        } else if (StringUtil.strNotNull(url)) {
            if (url.endsWith("apk")) {
                listener.onClickDownloadURL(url, title);
            } else if (url.startsWith("http")) {
                listener.onClickURL(url, title);
            } else {
                listener.onClickActivity(url);
            }
        }
    }
}
