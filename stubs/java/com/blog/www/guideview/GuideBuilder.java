// Stands in for GuideBuilder of the GuideView library (com.blog.www.guideview), which no registry
// here serves: collects how a guide highlights its target and what it shows, then makes the Guide.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    View mTargetView;
    int mTargetViewId = View.NO_ID;
    int mAlpha = 255;
    int mCorner;
    int mPadding;
    // Per-side padding; null sides take mPadding.
    Integer mPaddingTop;
    Integer mPaddingBottom;
    int mGraphStyle = Component.ROUNDRECT;
    boolean mOverlayTarget;
    boolean mOutsideTouchable;
    final List<Component> mComponents = new ArrayList<>();
    OnVisibilityChangedListener mOnVisibilityChangedListener;
    OnMaskClickListener mOnMaskClickListener;

    public GuideBuilder setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    /** The target is looked up in the activity the guide is shown in. */
    public GuideBuilder setTargetViewId(int id) {
        mTargetViewId = id;
        return this;
    }

    /** Mask opacity, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        mAlpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
        return this;
    }

    /** Corner radius of a rounded-rectangle highlight, in px. */
    public GuideBuilder setHighTargetCorner(int corner) {
        mCorner = corner;
        return this;
    }

    /** Space round the target inside the highlight, in px; negative shrinks it. */
    public GuideBuilder setHighTargetPadding(int padding) {
        mPadding = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        mPaddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        mPaddingBottom = padding;
        return this;
    }

    /** Component.ROUNDRECT or Component.CIRCLE. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        mGraphStyle = style;
        return this;
    }

    /** true covers the target too instead of leaving it clear. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        mOverlayTarget = overlay;
        return this;
    }

    /** true lets touches through the mask to the screen under it. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder setOnMaskClickListener(OnMaskClickListener listener) {
        mOnMaskClickListener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public interface OnMaskClickListener {
        void onMaskClick();
    }
}
