/*
 * Backs a discount-purchase confirmation. After inflation it binds the title, the struck-through
 * original price, the sale price and a badge image, and it forwards cancel and buy taps to one
 * listener. Callers fill it through setFinishSaleContent with a JSON object and setFinishSaleTitle
 * with a book title.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class BookFinishSaleView extends LinearLayout implements View.OnClickListener {


    private TextView title;
    private TextView allPrice;
    private TextView salePrice;
    private TextView cancleBtn;
    private TextView buyBtn;
    private ImageView buyImg;

    private IFinishSaleListener saleListener;

    public BookFinishSaleView(Context context) {
        super(context);
    }

    public BookFinishSaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookFinishSaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Child lookups happen here, so setFinishSaleContent and setFinishSaleTitle must be called
     * only after inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.finish_sale_title);
        allPrice = (TextView) findViewById(R.id.finish_sale_allprice);
        salePrice = (TextView) findViewById(R.id.finish_sale_saleprice);
        cancleBtn = (TextView) findViewById(R.id.finish_sale_cancel);
        cancleBtn.setOnClickListener(this);
        buyBtn = (TextView) findViewById(R.id.finish_sale_buy);
        buyBtn.setOnClickListener(this);

        buyImg = (ImageView) findViewById(R.id.finish_sale_img);
    }

    /**
     * Both prices are shown as whole numbers followed by the currency suffix.
     */
    public void setFinishSaleContent(JSONObject data){

        int allMoney = JsonUtil.getInt(data,"allPrice");//原先价格
        int saleMoney = JsonUtil.getInt(data,"salePrice");//优惠价格
        double sale = JsonUtil.getDouble(data,"sale");//折扣

        allPrice.setText(allMoney + "岩币");
        // setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
        // set again on the next line.
        allPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        allPrice.getPaint().setAntiAlias(true);
        salePrice.setText(saleMoney+ "岩币");
        // The badge is picked by exact double equality: 0.8, 0.7 and 0.77 each select their own
        // drawable, and any other discount, such as 0.75, falls through to the last one.
        buyImg.setBackgroundResource(0.8 == sale?R.drawable.icon_finish_sale_8:(0.7 == sale?R.drawable.icon_finish_sale_7:(0.77 == sale?R.drawable.icon_finish_sale_7_7:R.drawable.icon_finish_sale_7_5)));
    }

    public void setFinishSaleTitle(String title){
        // Wraps the given title in book-title brackets inside a fixed confirmation question.
        this.title.setText("确认打折购买《" + title + "》剩余全部章节？");
    }


    /**
     * Each tap is ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_sale_cancel://取消
                if (saleListener != null){
                    saleListener.onCancelClick();
                }
                break;
            case R.id.finish_sale_buy://购买
                if (saleListener != null){
                    saleListener.onBuyClick();
                }
                break;
        }
    }

    public void setFinishSaleListener(IFinishSaleListener saleListener){
        this.saleListener = saleListener;
    }

    public interface IFinishSaleListener{
        void onCancelClick();
        void onBuyClick();
    }
}
