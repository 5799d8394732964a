/*
 * Implements one reader page: a PageView for the text, surrounded by a loading logo, an error
 * screen with two retry buttons, and a promotion block whose content depends on the type field of
 * a JSON object. onFinishInflate finds the children, some by tag and the rest by id, and starts
 * with the loading views visible; the show and hide methods then switch among these states. Clicks
 * on the retry buttons, the three promotion entries and the earn link are forwarded to an
 * IReadPageViewListener, with the bundle entry passing the baleId captured by showBookAct.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class ReadPageView extends RelativeLayout implements View.OnClickListener {
    private PageView pageView;
    private TextView nameText;
    private TextView numText;
    private TextView chapterText;
    private TextView errorText;
    private TextView chapterInfoText;
    private Button errorButton;
    private TextView logoText;
    private View loadingView;
    private View errorPagerView;
    private IReadPageViewListener listener;
    private LinearLayout errorButton2;
    private TextView error_button_2_txt;
    private ImageView error_button_2_img;
    private RelativeLayout layout_paragraph_comment;

    // 活动start
    private LinearLayout actLayout;// 活动的布局
    private RelativeLayout actDazhe;// 打折布局，内容包括布局背景图片textview
    private TextView actBale;// 组合套餐布局
    private TextView actBaoyue;// 包月布局
    private LinearLayout actDazhePrice;// 打折优惠布局,包括原价和折扣买购卷,布局的显示和隐藏在代码中控制
    private ImageView actDazheImg;// 打折图片的背景图片设置
    private TextView actAllPrice;// 原售价，可变
    private TextView actSalePrice;// 折扣价格,变化
    private TextView actMsg;// 广告语
    /**
     * Set only by a type 3 promotion in showBookAct and passed to clickBale; it stays 0 until
     * then, and otherwise keeps the last value received.
     */
    private int baleId;
    public TextView tv_earn_yan_bi;
    public TextView support_author;


    // 活动end

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadPageView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These three children are found by tag rather than id, so the layout must carry exactly
        // these tags.
        pageView = (PageView) findViewWithTag("page_view");
        nameText = (TextView) findViewWithTag("name_tag");
        numText = (TextView) findViewWithTag("number_tag");

        errorPagerView = findViewById(R.id.error_pager_view);
        chapterText = (TextView) findViewById(R.id.chapter_view);
        chapterInfoText = (TextView) findViewById(R.id.chapter_info);
        errorText = (TextView) findViewById(R.id.error_view);
        errorButton = (Button) findViewById(R.id.error_button);
        // Registering listeners dereferences the button, so the layout must provide it; the same
        // holds for every child used below without a null check.
        errorButton.setOnClickListener(this);

        error_button_2_txt = (TextView) findViewById(R.id.error_button_2_txt);
        error_button_2_img = (ImageView) findViewById(R.id.error_button_2_img);

        errorButton2 = (LinearLayout) findViewById(R.id.error_button_2);
        errorButton2.setOnClickListener(this);

        logoText = (TextView) findViewById(R.id.logo_text);
        // The page starts in the loading state, with logo and loading views visible until
        // hideLogoText is called.
        logoText.setVisibility(View.VISIBLE);

        loadingView = findViewById(R.id.layout_loading);
        loadingView.setVisibility(View.VISIBLE);

        layout_paragraph_comment = (RelativeLayout) findViewWithTag("layout_read_paragraph_comment");

        // 活动
        actLayout = (LinearLayout) findViewById(R.id.book_act_layout);
        actDazhe = (RelativeLayout) findViewById(R.id.book_act_dazhe);
        actBale = (TextView) findViewById(R.id.book_act_bale);
        actBaoyue = (TextView) findViewById(R.id.book_act_baoyue);
        actDazhePrice = (LinearLayout) findViewById(R.id.book_act_dazhe_price);
        actDazheImg = (ImageView) findViewById(R.id.book_act_dazhe_img);
        actAllPrice = (TextView) findViewById(R.id.book_act_dazhe_allprice);
        actSalePrice = (TextView) findViewById(R.id.book_act_dazhe_saleprice);
        actMsg = (TextView) findViewById(R.id.book_act_msg);

        tv_earn_yan_bi = (TextView) findViewById(R.id.tv_earn_yan_bi) ;
        tv_earn_yan_bi.setOnClickListener(this);

        support_author = (TextView) findViewById(R.id.tv_support_author);

        actDazhe.setOnClickListener(this);
        actBale.setOnClickListener(this);
        actBaoyue.setOnClickListener(this);

    }

    /**
     * Delegates to PageView and returns the ParagraphEndInfo it reports for the current selection.
     */
    public ParagraphEndInfo selectedText() {
        return pageView.changeSelectedTextBgColor();
    }

    public void clearSelectedTextBg() {
        pageView.clearSelectedTextBg();
    }

    public TextView getNameText() {
        return nameText;
    }

    public RelativeLayout getLayoutParagraphComment() {
        return layout_paragraph_comment;
    }

    public TextView getNumText() {
        return numText;
    }

    public PageView getPageView() {
        return pageView;
    }

    public TextView getLogoText() {
        return logoText;
    }

    public ImageView getError_button_2_img() {
        return error_button_2_img;
    }

    public void showLogoText() {
        loadingView.setVisibility(View.VISIBLE);
        logoText.setVisibility(View.VISIBLE);
    }

    public void hideLogoText() {
        loadingView.setVisibility(View.INVISIBLE);
        logoText.setVisibility(View.INVISIBLE);
    }

    public void hideErrorView() {
        errorPagerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error screen and configures it from the arguments. The error text's visibility
     * follows chapterInfoVisibility, not errorMsg, and each button text or message replaces the
     * old one only when StringUtil.strNotNull accepts it, so otherwise the previous text stays.
     */
    public void showError(final String chapterInfo, final boolean chapterInfoVisibility, final String errorMsg
            , final boolean errorBtnVisiblity, final String errBtnText, final boolean errBtnVisibility2
            , final String errBtnText2, final boolean errBtn2IsEarnYanbi) {

        errorPagerView.setVisibility(View.VISIBLE);
        errorText.setVisibility(chapterInfoVisibility ? View.VISIBLE : View.GONE);
        errorButton.setVisibility(errorBtnVisiblity ? View.VISIBLE : View.GONE);
        errorButton2.setVisibility(errBtnVisibility2 ? View.VISIBLE : View.GONE);

        if (StringUtil.strNotNull(errBtnText))
            errorButton.setText(errBtnText);

        if (StringUtil.strNotNull(chapterInfo)) {
            // chapterInfo is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            chapterInfoText.setText(Html.fromHtml(chapterInfo));
            chapterInfoText.setVisibility(View.VISIBLE);
        } else {
            chapterInfoText.setVisibility(View.GONE);
        }
        if (StringUtil.strNotNull(errBtnText2))
            error_button_2_txt.setText(errBtnText2);

        if (StringUtil.strNotNull(errorMsg))
            errorText.setText(errorMsg);
    }

    /**
     * 活动,广告语模块显示
     *
     * @param obj 显示活动请求回来的数据
     */
    public void showBookAct(JSONObject obj) {

        // A null object hides the whole block; any other object shows it, even for a type other
        // than 1, 2 or 3, in which case the child visibilities and the message keep their previous
        // state.
        if (null != obj) {
            int type = JsonUtil.getInt(obj, "type");
            if (1 == type) {// 打折活动文案
                actDazhe.setVisibility(VISIBLE);
                actDazhePrice.setVisibility(VISIBLE);
                actBaoyue.setVisibility(GONE);
                actBale.setVisibility(GONE);

                // Prices are shown as integers followed by 岩币; for example, allPrice 100 becomes
                // 100岩币.
                int allPrice = JsonUtil.getInt(obj, "allPrice");
                int salePrice = JsonUtil.getInt(obj, "salePrice");
                double sale = JsonUtil.getDouble(obj, "sale");
                actAllPrice.setText(allPrice + "岩币");
                // setFlags replaces all paint flags, so anti-aliasing has to be switched back on
                // in the next line after adding the strike-through.
                actAllPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 为Text添加删除线,即横插线
                actAllPrice.getPaint().setAntiAlias(true);
                actSalePrice.setText(salePrice + "岩币");
                actDazhePrice.setVisibility(View.VISIBLE);
                // Picks the discount badge by exact double comparison: 0.8, 0.7 and 0.77 have
                // their own drawables, and any other value, for example 0.75 or 0.9, gets
                // icon_finish_sale_7_5.
                actDazheImg.setBackgroundResource(0.8 == sale ? R.drawable.icon_finish_sale_8 : (0.7 == sale ? R.drawable.icon_finish_sale_7 : ((0.77 == sale ? R.drawable.icon_finish_sale_7_7 : R.drawable.icon_finish_sale_7_5))));
                actMsg.setText("单章购买不过瘾？您可以批量购买剩余章节");
            } else if (2 == type) {// 包月活动类容文案
                actBaoyue.setVisibility(VISIBLE);
                actDazhePrice.setVisibility(GONE);
                actDazhe.setVisibility(GONE);
                actBale.setVisibility(GONE);
                actMsg.setText("这本书包月用户可以免费看哦~移步去开通包月吧！");
            } else if (3 == type) {
                actBale.setVisibility(VISIBLE);
                actDazhe.setVisibility(GONE);
                actDazhePrice.setVisibility(GONE);
                actBaoyue.setVisibility(GONE);
                // Kept for onClick, which passes it to clickBale when the bundle entry is tapped.
                baleId = JsonUtil.getInt(obj, "baleId");
                actMsg.setText("这本书参与组合套餐优惠哦~移步去看看吧！");
            }
            this.actLayout.setVisibility(VISIBLE);
        } else {
            this.actLayout.setVisibility(GONE);
        }
    }

    public void setIReadPageViewListener(IReadPageViewListener listener) {
        this.listener = listener;
    }

    public TextView getChapterText() {
        return chapterText;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference and the earn link by id. No branch checks listener for
        // null, so it must be set before these views receive clicks.
        if (view == errorButton) {
            listener.clickRetry();
        } else if (view == errorButton2) {
            listener.clickRetry2();
        } else if (view == actBale) {// 进入组合活动页面
            listener.clickBale(baleId);
        } else if (view == actBaoyue) {// 进入包月页面
            listener.clickBaoyue();
        } else if (view == actDazhe) {// 进入打折页面
            listener.clickDazhe();
        }else if (view.getId() == R.id.tv_earn_yan_bi) {//赚岩币
            listener.clickInvite();
        }

    }

    public interface IReadPageViewListener {
        public void clickRetry();

        public void clickRetry2();

        public void clickBale(int actId);

        public void clickBaoyue();

        public void clickDazhe();

        public void clickInvite();//邀请朋友赚岩币
    }
}
