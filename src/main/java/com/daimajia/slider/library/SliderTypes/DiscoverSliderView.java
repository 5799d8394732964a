package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Discover banner page: the picture with the book's name on a bar at the bottom, in the served
 * slider's text layout.
 */
public class DiscoverSliderView extends BaseSliderView {

    public DiscoverSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(com.daimajia.slider.library.R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(com.daimajia.slider.library.R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
