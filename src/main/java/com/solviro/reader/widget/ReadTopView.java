/*
 * The reader's top bar. onFinishInflate finds its child views by id and registers this view as the
 * click handler for each button. onClick routes each tap by id to the matching
 * IReadTopViewListener method. The other public methods change the children's text, colour,
 * enabled state or visibility. Because they use fields set in onFinishInflate, they work only
 * after the layout has been inflated. The book name view has no click handler.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 阅读页顶部操作栏: back, book name, sale, listen, follow, reviews and more. Taps go to
 * IReadTopViewListener.
 */
public class ReadTopView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until setListener is called, and taps made before then are ignored.
     */
    private IReadTopViewListener listener;

    private TextView textView_back;
    private TextView textView_bookName;
    private TextView textView_sale;
    private TextView textView_tts;
    private TextView textView_follow;
    private TextView textView_review;
    private TextView textView_more;

    public interface IReadTopViewListener {
        void clickBack();

        void clickFollow();

        void clickReview();

        void clickMore();

        void clickTTS();

        void clickSale();
    }

    public ReadTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView_back = (TextView) findViewById(R.id.read_top_back);
        textView_bookName = (TextView) findViewById(R.id.read_top_book_name);
        textView_sale = (TextView) findViewById(R.id.read_top_sale);
        textView_tts = (TextView) findViewById(R.id.read_top_tts);
        textView_follow = (TextView) findViewById(R.id.read_top_follow);
        textView_review = (TextView) findViewById(R.id.read_top_review);
        textView_more = (TextView) findViewById(R.id.read_top_more);

        textView_back.setOnClickListener(this);
        textView_sale.setOnClickListener(this);
        textView_tts.setOnClickListener(this);
        textView_follow.setOnClickListener(this);
        textView_review.setOnClickListener(this);
        textView_more.setOnClickListener(this);
        // Taps on the bar's background stop here instead of reaching the page below.
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Views with any other id fall through without a call.
        switch (v.getId()) {
            case R.id.read_top_back:
                listener.clickBack();
                break;
            case R.id.read_top_sale:
                listener.clickSale();
                break;
            case R.id.read_top_tts:
                listener.clickTTS();
                break;
            case R.id.read_top_follow:
                listener.clickFollow();
                break;
            case R.id.read_top_review:
                listener.clickReview();
                break;
            case R.id.read_top_more:
                listener.clickMore();
                break;
        }
    }

    public void setListener(IReadTopViewListener listener) {
        this.listener = listener;
    }

    /**
     * The sale button keeps its own colour.
     */
    public void setTintColor(int color) {
        textView_back.setTextColor(color);
        textView_bookName.setTextColor(color);
        textView_tts.setTextColor(color);
        textView_follow.setTextColor(color);
        textView_review.setTextColor(color);
        textView_more.setTextColor(color);
    }

    public void setTTSEnabled(boolean enabled) {
        // A disabled view does not fire onClick, so a tap on the listen button is not reported
        // while it is off.
        textView_tts.setEnabled(enabled);
        // Dims the button to 40% opacity while it is disabled.
        textView_tts.setAlpha(enabled ? 1f : 0.4f);
    }

    public void showFinishSale(boolean show) {
        // GONE frees the button's space, so the other items in the bar close up.
        textView_sale.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBookFollowed() {
        // The selected state lets the view's drawable or colour show the followed look.
        textView_follow.setSelected(true);
        textView_follow.setText("已关注");
    }

    public void setBookUnFollowed() {
        textView_follow.setSelected(false);
        textView_follow.setText("关注");
    }

    public void setBookName(String bookName) {
        textView_bookName.setText(bookName);
    }

    public void setReviewNum(int reviewNum) {
        // For example, 12 gives "书评(12)", while 0 or a negative number gives "书评" with no count.
        textView_review.setText(reviewNum > 0 ? "书评(" + reviewNum + ")" : "书评");
    }
}
