package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.solviro.reader.R;

/**
 * Guide tip under the fourth store tab: the monthly area is new.
 */
public class StoreComp1 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        TextView textView = (TextView) inflater.inflate(R.layout.view_guide_tip, null);
        textView.setText("包月专区上线啦，海量好书随心读");
        return textView;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
