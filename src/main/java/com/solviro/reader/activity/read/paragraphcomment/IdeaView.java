/*
 * A FrameLayout whose XML children are looked up once inflation finishes: a floating row, fixed at
 * 45dp high, and an add-idea label whose taps are forwarded to an IdeaViewClickListener.
 * setFloatUp and setFloatDown swap the row's background and top padding so callers can choose
 * which way the float points. The listener must be set through setIdeaViewClickListener before the
 * label can be tapped, because the click handler calls it directly.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

public class IdeaView extends FrameLayout {
    LinearLayout floatLayout;
    TextView addIdeaView;

    IdeaViewClickListener clickListener;

    public IdeaView(Context context) {
        super(context);
    }

    public IdeaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        floatLayout= (LinearLayout) findViewById(R.id.ll_float_layout);
        addIdeaView= (TextView) findViewById(R.id.tv_add_idea);

        addIdeaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.addIdeaClick();
            }
        });
        // This replaces whatever height the layout XML gave the row. dip2px converts 45dp to
        // pixels, for example 135px at density 3.
        floatLayout.getLayoutParams().height= DensityUtil.dip2px(45);



    }


    public void setFloatUp(){
        // setFloatUp uses the "_down" background with 8dp of top padding. setFloatDown uses the
        // plain background with 18dp.
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg_down);
        floatLayout.setPadding(0,DensityUtil.dip2px(8),0,0);
    }

    public void setFloatDown(){
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg);
        floatLayout.setPadding(0,DensityUtil.dip2px(18),0,0);
    }

    public void setIdeaViewClickListener(IdeaViewClickListener clickListener){
        this.clickListener=clickListener;

    }

    public interface IdeaViewClickListener{

        void addIdeaClick();
    }


}
