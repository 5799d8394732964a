/*
 * Wires each menu item to a callback of IReadMoreViewListener. The menu's own background also acts
 * as a clickable item. Share is handled here by opening a dialog, and the simplified/traditional
 * toggle writes the setting before telling the listener. The item views are looked up once the
 * layout has inflated. The selected-state setters and clicks rely on that having happened, so the
 * layout must contain every id used here.
 */
package com.solviro.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.view.ShareBookDialog;

/**
 * 阅读页-更多菜单: book detail, add to shelf, auto-subscribe, paragraph comments, simplified or
 * traditional text, share and cancel. A tap on the menu's background is clickMiddle. The text
 * language is written here to config_read_language ("zh_tw" traditional, "zh_s" simplified),
 * which PageWorker reads when it draws.
 */
public class ReadMoreView extends LinearLayout implements View.OnClickListener {
    private IReadMoreViewListener listener;
    private IShareBookListener shareBookListener;

    private View addShelfView;
    private View autoBuyView;
    private View showParaView;
    private TextView textLanguageView;

    public interface IReadMoreViewListener {
        void clickBookDetail();

        void clickAddShelf();

        void clickAutoBuy();

        void clickShowPara();

        void clickTextLanguage();

        void clickCancelBtn();

        void clickMiddle();
    }

    public ReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addShelfView = findViewById(R.id.read_more_add_shelf);
        autoBuyView = findViewById(R.id.read_more_auto_buy);
        showParaView = findViewById(R.id.read_more_show_para);
        // Kept as fields because the setters below change their selected state, or the label,
        // after inflation.
        textLanguageView = (TextView) findViewById(R.id.read_more_text_language);

        findViewById(R.id.read_more_book_detail).setOnClickListener(this);
        addShelfView.setOnClickListener(this);
        autoBuyView.setOnClickListener(this);
        showParaView.setOnClickListener(this);
        textLanguageView.setOnClickListener(this);
        findViewById(R.id.read_more_share).setOnClickListener(this);
        findViewById(R.id.read_more_cancel).setOnClickListener(this);
        // Taps on the menu's background reach onClick with this view's id and fall to the default
        // case.
        setOnClickListener(this);
        // Shows the stored language as soon as the menu is inflated.
        showTextLanguage();
    }

    @Override
    public void onClick(View v) {
        // Share is checked before the listener, so it works even with no listener set.
        if (v.getId() == R.id.read_more_share) {
            share();
            return;
        }
        // Without a listener, every other tap is ignored, including the language toggle, so the
        // setting is not changed.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.read_more_book_detail:
                listener.clickBookDetail();
                break;
            case R.id.read_more_add_shelf:
                listener.clickAddShelf();
                break;
            case R.id.read_more_auto_buy:
                listener.clickAutoBuy();
                break;
            case R.id.read_more_show_para:
                listener.clickShowPara();
                break;
            case R.id.read_more_text_language:
                // 简繁切换
                boolean traditional = "zh_tw".equals(ConfigService.getStringValue("config_read_language", ""));
                // Anything other than "zh_tw", including an unset value, counts as simplified, so
                // the first toggle switches to "zh_tw".
                ConfigService.saveValue("config_read_language", traditional ? "zh_s" : "zh_tw");
                // The label is refreshed before the listener runs, so it already shows the new
                // setting.
                showTextLanguage();
                listener.clickTextLanguage();
                break;
            case R.id.read_more_cancel:
                listener.clickCancelBtn();
                break;
            default:
                // Covers the background tap, plus any other view that has this listener and an id
                // not matched above.
                listener.clickMiddle();
                break;
        }
    }

    private void showTextLanguage() {
        // Reads the same key and default as the toggle, so an unset value shows as simplified.
        boolean traditional = "zh_tw".equals(ConfigService.getStringValue("config_read_language", ""));
        textLanguageView.setText(traditional ? "简繁切换：繁體" : "简繁切换：简体");
    }

    /**
     * Does nothing until the reader has set a share listener for the open book.
     */
    private void share() {
        if (shareBookListener != null) {
            // A new dialog is made for every tap.
            ShareBookDialog dialog = new ShareBookDialog(getContext(), R.style.setting_dialog);
            dialog.setListener(shareBookListener);
            dialog.show();
        }
    }

    public void setListener(IReadMoreViewListener listener) {
        this.listener = listener;
    }

    public void setShareBookListener(IShareBookListener shareBookListener) {
        this.shareBookListener = shareBookListener;
    }

    /**
     * Needs onFinishInflate to have run first, since the view fields are set only there.
     */
    public void setAddShelfSelected(boolean selected) {
        addShelfView.setSelected(selected);
    }

    public void setAutobuySelected(boolean selected) {
        autoBuyView.setSelected(selected);
    }

    public void setShowParaSelected(boolean selected) {
        showParaView.setSelected(selected);
    }
}
