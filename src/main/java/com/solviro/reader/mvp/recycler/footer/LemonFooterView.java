package com.solviro.reader.mvp.recycler.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * A single TextView shows the loading, failed and no-more messages and also takes retry taps.
 */
public class LemonFooterView extends LinearLayout implements IFooter{
	
	private TextView tv_loading_text;
	

    public LemonFooterView(Context context) {
        // All constructors chain to the three-argument one, so the layout is inflated once.
        this(context,null,0);
    }

    public LemonFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LemonFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so findViewById can find the text inside it.
        inflate(context, R.layout.lemon_footer_view,this);
         tv_loading_text=(TextView)findViewById(R.id.tv_loading_text);
    }

	@Override
	public void setFooterLoadingFailLayout() {//显示加载失败局部信息
		tv_loading_text.setVisibility(VISIBLE);
		tv_loading_text.setText(getResources().getString(R.string.get_more_when_lose));
	}


    @Override
    public void setOnRetryClickLisetner(View.OnClickListener listener) {
        // The listener is on the text, so a tap triggers it in every state, not only after a
        // failure, until disableBottomEvent.
        tv_loading_text.setOnClickListener(listener);
    }

	@Override
	public void setFooterLoadingLayout() {//显示加载中局部信息
		tv_loading_text.setVisibility(VISIBLE);
		tv_loading_text.setText(getResources().getString(R.string.loading_more));
	}


	@Override
	public void setFooterEndLoadingLayout() {//显示没有更多了
		tv_loading_text.setVisibility(VISIBLE);
		tv_loading_text.setText(getResources().getString(R.string.no_more));
	}
	
	@Override
    public void setFooterHideEndLoadingLayout() {//隐藏底部局部信息
		// Only hides the text. The other state setters make it visible again, so later messages
		// are shown.
		tv_loading_text.setVisibility(GONE);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void disableBottomEvent() {//禁止底部点击事件
        tv_loading_text.setClickable(false);
    }

    @Override
    public String getMessage() {
        // Returns an empty string if the layout has no tv_loading_text.
        String message ="";
        if(tv_loading_text!=null){
            message=tv_loading_text.getText().toString();
        }
        return message;
    }
}
