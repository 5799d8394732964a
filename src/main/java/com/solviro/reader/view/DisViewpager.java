/*
 * A ViewPager that stops its parent from intercepting its drags and reports a tap to an optional
 * listener. A tap is a press released near where it started. onTouchEvent records the press
 * position on DOWN and the latest position on every event. On UP the two positions give the travel
 * on each axis, which is checked against a dp limit.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

/**
 * 阻止viewpager嵌套viewpager时滑动失效的问题
 */

public class DisViewpager extends ViewPager
{
	PointF downP = new PointF();
	PointF curP = new PointF();
	OnSingleTouchListener onSingleTouchListener;
	/**
	 * Tap tolerance in dp, applied to x and y separately after conversion by DensityUtil.dip2px.
	 */
	private int diff=2;
	public DisViewpager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public DisViewpager(Context context)
	{
		super(context);
	}
	@Override
	public boolean onInterceptHoverEvent(MotionEvent event)
	{
		//拦截悬停事件，不再分发给子View
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean flag=true;

		curP.x = event.getX();
		curP.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downP.x = event.getX();
			downP.y = event.getY();
			//阻止上一层的父viewpager滑动事件拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			//阻止上一层的父viewpager滑动事件拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A tap's UP is reported as a single tap and returns true; ViewPager still receives it so
		// it can finish any drag. All other events go to super.
		if(
				event.getAction() == MotionEvent.ACTION_UP &&
				Math.abs(downP.x - curP.x) < ChapterReplyCtrl.DensityUtil.dip2px(getContext(), diff)  &&
				Math.abs(downP.y - curP.y) < ChapterReplyCtrl.DensityUtil.dip2px(getContext(), diff)
				)
		{
			// A press at (100, 200) released at (101, 203) moved 1 px in x and 3 px in y. Both
			// must be under the converted limit to count as a tap; otherwise the event takes the
			// normal path below.
			onSingleTouch();
			super.onTouchEvent(event);
		}else{
			flag= super.onTouchEvent(event);
		}
		return flag;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}



	/**
	 * Does nothing while no listener is set; setOnSingleTouchListener(null) clears it.
	 */
	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
