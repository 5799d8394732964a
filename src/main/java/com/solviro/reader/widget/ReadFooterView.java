/*
 * Implements the reader's bottom toolbar: after inflation it looks up its child views, routes
 * their clicks through one onClick switch to an IReadFooterViewListener, and offers setters that
 * recolor, enable or hide those children. The vote panel is the only control handled locally,
 * toggled through READ_VOTE_VIEW_SELETED together with its container, pointer and selected state.
 * isPreChapterEnabled, isNextChapterEnabled and themeColorText are shared between the enable
 * setters and setTintColor, so whichever runs last still leaves a disabled chapter button in the
 * disabled color. Setters that dereference a child without a null check rely on onFinishInflate
 * having run first.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class ReadFooterView extends RelativeLayout implements View.OnClickListener {
    /**
     * Mirrors whether the vote panel is open; switchVoteViewSelectedStatus and
     * setVoteViewSelectedStatus keep it in step with the views, while assigning it directly
     * changes no view.
     */
    public boolean READ_VOTE_VIEW_SELETED = false;
    /**
     * Remembered so setTintColor can tell which chapter buttons must keep the disabled color
     * instead of taking the new tint.
     */
    public boolean isPreChapterEnabled = true;
    public boolean isNextChapterEnabled = true;
    /**
     * Last tint passed to setTintColor; re-enabling a chapter button restores its text to this
     * color.
     */
    private int themeColorText = Color.BLACK;
    /**
     * Fixed text color for disabled chapter buttons; setTintColor never changes it.
     */
    private int colorTextDisabled = 0x88EEEEEE;

    private ImageView imageView_chapterList;
    private ImageView imageView_config;
    private ImageView imageView_vote;
    private ImageView imageView_donate;

    private TextView textView_chapterList;
    private TextView textView_config;
    private TextView textView_vote;
    private TextView textView_donate;
    private TextView textView_preChapter;
    private TextView textView_nextChapter;
    private TextView textView_chapterName;

    private TextView textView_monthly; //月票
    private TextView textView_support; //支持

    private View readModelView;
    private View voteContainerView;
    private View votePointerView;
    private View voteView;
    private View donateView;
    private View chapterView; //上下章分开视图
    private View chapterListView; //左下角返回章节列表视图

    /**
     * Receives every click except the vote toggle; no click path checks it for null, so it must be
     * set before the footer receives clicks.
     */
    private IReadFooterViewListener listener;

    public ReadFooterView(Context context) {
        super(context);
    }

    public ReadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All nine clickable children share this view as their listener, and onClick tells them
        // apart by id.
        this.findViewById(R.id.footer_chapter_list).setOnClickListener(this);
        this.findViewById(R.id.footer_font_config).setOnClickListener(this);
        this.findViewById(R.id.footer_vote).setOnClickListener(this);
        this.findViewById(R.id.footer_donate).setOnClickListener(this);
        this.findViewById(R.id.footer_read_model).setOnClickListener(this);
        this.findViewById(R.id.footer_diamond).setOnClickListener(this);
        this.findViewById(R.id.footer_recommend).setOnClickListener(this);
        this.findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
        this.findViewById(R.id.footer_next_chapter).setOnClickListener(this);

        readModelView = this.findViewById(R.id.footer_read_model);
        voteContainerView = this.findViewById(R.id.vote_container);
        votePointerView = this.findViewById(R.id.read_footer_pointer);
        voteView = this.findViewById(R.id.footer_vote);
        donateView = this.findViewById(R.id.footer_donate);
        chapterView = this.findViewById(R.id.layout_up_down);
        chapterListView = this.findViewById(R.id.footer_chapter_list);
        // The toggle flips the flag from false to true, and the following lines force everything
        // back to hidden and false, so the panel starts closed; the view fields above must already
        // be assigned because the toggle dereferences them.
        switchVoteViewSelectedStatus();
        voteContainerView.setVisibility(View.INVISIBLE);
        votePointerView.setVisibility(View.INVISIBLE);
        voteView.setSelected(false);
        READ_VOTE_VIEW_SELETED = false;

        // Makes the footer's own background clickable, so taps on it are consumed here instead of
        // reaching views beneath it.
        setOnClickListener(this);

        imageView_chapterList = (ImageView) findViewById(R.id.img_btn_1);
        imageView_config = (ImageView) findViewById(R.id.img_btn_2);
        imageView_vote = (ImageView) findViewById(R.id.img_btn_3);
        imageView_donate = (ImageView) findViewById(R.id.img_btn_4);

        textView_monthly = (TextView) findViewById(R.id.textView_footer_monthly);
        textView_support = (TextView) findViewById(R.id.textView_footer_support);

        textView_chapterList = (TextView) findViewById(R.id.text_btn_1);
        textView_config = (TextView) findViewById(R.id.text_btn_2);
        textView_vote = (TextView) findViewById(R.id.text_btn_3);
        textView_donate = (TextView) findViewById(R.id.text_btn_4);
        textView_preChapter = (TextView) findViewById(R.id.footer_pre_chapter);
        textView_nextChapter = (TextView) findViewById(R.id.footer_next_chapter);
        textView_chapterName = (TextView) findViewById(R.id.footer_chapter_name);
    }

    @Override
    public void onClick(View view) {
        // Each case forwards to the matching listener callback, except footer_vote, which only
        // toggles the local vote panel.
        switch (view.getId()) {
            case R.id.footer_pre_chapter: {
                listener.clickPreChapter();
            }
            break;
            case R.id.footer_next_chapter: {
                listener.clickNextChapter();
            }
            break;
            case R.id.footer_chapter_list: {
                listener.clickChapterList();
            }
            break;
            case R.id.footer_font_config: {
                listener.clickFont();
            }
            break;
            case R.id.footer_vote: {
                switchVoteViewSelectedStatus();
            }
            break;
            case R.id.footer_donate: {
                listener.clickDonate();
            }
            break;
            case R.id.footer_read_model: {
                listener.changeDayModel();
            }
            break;
            case R.id.footer_diamond: {
                listener.clickDiamond();
            }
            break;
            case R.id.footer_recommend: {
                listener.clickRecommend();
            }
            break;
        }
    }

    public void setListener(IReadFooterViewListener listener) {
        this.listener = listener;
    }

    /**
     * The mode view is selected in night mode: setDayModel(false) selects it, setDayModel(true)
     * clears it.
     */
    public void setDayModel(boolean isDayModel) {
        this.readModelView.setSelected(!isDayModel);
    }

    /**
     * Flips the flag and applies it to container, pointer and vote button together: from false it
     * shows both and selects the button, from true it hides both and deselects it.
     */
    public void switchVoteViewSelectedStatus() {
        READ_VOTE_VIEW_SELETED = !READ_VOTE_VIEW_SELETED;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        votePointerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    /**
     * Sets the flag explicitly and updates the container and vote button; unlike
     * switchVoteViewSelectedStatus it leaves the pointer's visibility as it is.
     */
    public void setVoteViewSelectedStatus(boolean isSelected) {
        READ_VOTE_VIEW_SELETED = isSelected;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    /**
     * Takes a drawable or color resource id, not a color value; nothing happens until inflation
     * has found the container.
     */
    public void setVoteBg(int colorId) {
        if (voteContainerView != null)
            voteContainerView.setBackgroundResource(colorId);
    }

    public void setVoteBgTintColor(int color) {

    }

    /**
     * Colors the monthly and support labels inside the vote panel, independently of setTintColor.
     */
    public void setVoteTextColor(int color) {
        if (textView_monthly != null) {
            textView_monthly.setTextColor(color);
        }
        if (textView_support != null) {
            textView_support.setTextColor(color);
        }
    }

    public interface IReadFooterViewListener {
        public void clickDonate();

        public void clickFont();

        public void clickChapterList();

        public void clickDiamond();

        public void clickRecommend();

        public void changeDayModel();

        public void clickPreChapter();

        public void clickNextChapter();
    }

    public void setChapterName(String chapterName) {
        if (textView_chapterName != null)
            textView_chapterName.setText(chapterName);
    }

    /**
     * Stores the flag first so a later setTintColor respects it, then enables or disables the view
     * and picks the disabled color or the current themeColorText.
     */
    public void setPreChapterEnabled(boolean isEnabled) {
        this.isPreChapterEnabled = isEnabled;
        if (textView_preChapter != null) {
            textView_preChapter.setEnabled(isEnabled);
            if (!isEnabled) {
                textView_preChapter.setTextColor(colorTextDisabled);
            } else {
                textView_preChapter.setTextColor(themeColorText);
            }
        }
    }

    /**
     * Same rules as setPreChapterEnabled, applied to the next-chapter button.
     */
    public void setNextChapterEnabled(boolean isEnabled) {
        this.isNextChapterEnabled = isEnabled;
        if (textView_nextChapter != null) {
            textView_nextChapter.setEnabled(isEnabled);
            if (!isEnabled) {
                textView_nextChapter.setTextColor(colorTextDisabled);
            } else {
                textView_nextChapter.setTextColor(themeColorText);
            }
        }
    }

    /**
     * Stores the tint before recoloring so later enable calls use it, tints the four icons through
     * a color filter and sets the labels' text color. Example: with isPreChapterEnabled false,
     * setTintColor(Color.RED) leaves the previous-chapter label in the disabled color; a later
     * setPreChapterEnabled(true) turns it red.
     */
    public void setTintColor(int color) {
        themeColorText = color;
        if (imageView_chapterList != null)
            imageView_chapterList.setColorFilter(color);
        if (imageView_config != null)
            imageView_config.setColorFilter(color);
        if (imageView_vote != null)
            imageView_vote.setColorFilter(color);
        if (imageView_donate != null)
            imageView_donate.setColorFilter(color);
        if (textView_chapterList != null)
            textView_chapterList.setTextColor(color);
        if (textView_config != null)
            textView_config.setTextColor(color);
        if (textView_vote != null)
            textView_vote.setTextColor(color);
        if (textView_donate != null)
            textView_donate.setTextColor(color);
        if (textView_preChapter != null) {
            if (isPreChapterEnabled) {
                textView_preChapter.setTextColor(color);
            } else {
                textView_preChapter.setTextColor(colorTextDisabled);
            }
        }
        if (textView_nextChapter != null) {
            if (isNextChapterEnabled) {
                textView_nextChapter.setTextColor(color);
            } else {
                textView_nextChapter.setTextColor(colorTextDisabled);
            }
        }
        if (textView_chapterName != null)
            textView_chapterName.setTextColor(color);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, and is ignored until
     * the view has been found.
     */
    public void setDonateViewVisibility(int visibility) {
        if (donateView != null)
            donateView.setVisibility(visibility);
    }

    public void setVoteViewVisibility(int visibility) {
        if (voteView != null)
            voteView.setVisibility(visibility);
    }

    public void setChapterViewVisibility(int visibility){
        if(chapterView != null){
            chapterView.setVisibility(visibility);
        }
    }
    public void setChapterListViewVisibility(int visibility){
        if(chapterListView != null){
            chapterListView.setVisibility(visibility);
        }
    }
}
