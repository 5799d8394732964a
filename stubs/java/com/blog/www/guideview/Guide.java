// Stands in for Guide of the GuideView library (com.blog.www.guideview), which no registry here
// serves: a mask over the activity that leaves the target view clear and shows the components
// beside it; a tap on the mask reports the click and takes the guide away.
package com.blog.www.guideview;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class Guide {

    private final GuideBuilder mConfig;
    private boolean mShouldCheckLocInWindow;
    private MaskView mMaskView;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    /** true waits until the target has a place and a size in the window before the mask shows. */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(final Activity activity) {
        if (mMaskView != null || activity.isFinishing()) {
            return;
        }
        final View target = mConfig.mTargetView != null ? mConfig.mTargetView : activity.findViewById(mConfig.mTargetViewId);
        if (target == null) {
            return;
        }
        if (mShouldCheckLocInWindow && (target.getWidth() == 0 || target.getHeight() == 0 || !target.isAttachedToWindow())) {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (target.getWidth() > 0 && target.getHeight() > 0) {
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        show(activity);
                    }
                }
            });
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMaskView = new MaskView(activity, mConfig, targetRect(target, decor));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mConfig.mComponents) {
            mMaskView.addComponent(component, component.getView(inflater));
        }
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig.mOnMaskClickListener != null) {
                    mConfig.mOnMaskClickListener.onMaskClick();
                }
                dismiss();
            }
        });
        decor.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.mOnVisibilityChangedListener != null) {
            mConfig.mOnVisibilityChangedListener.onShown();
        }
    }

    void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        mMaskView = null;
        if (mConfig.mOnVisibilityChangedListener != null) {
            mConfig.mOnVisibilityChangedListener.onDismiss();
        }
    }

    /** The target's place inside the mask's parent, grown by the highlight padding. */
    private RectF targetRect(View target, View parent) {
        int[] loc = new int[2];
        int[] parentLoc = new int[2];
        target.getLocationInWindow(loc);
        parent.getLocationInWindow(parentLoc);
        float left = loc[0] - parentLoc[0];
        float top = loc[1] - parentLoc[1];
        int padding = mConfig.mPadding;
        int paddingTop = mConfig.mPaddingTop != null ? mConfig.mPaddingTop : padding;
        int paddingBottom = mConfig.mPaddingBottom != null ? mConfig.mPaddingBottom : padding;
        return new RectF(left - padding, top - paddingTop,
                left + target.getWidth() + padding, top + target.getHeight() + paddingBottom);
    }
}
