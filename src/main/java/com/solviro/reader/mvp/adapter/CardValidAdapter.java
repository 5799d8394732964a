/*
 * Binds one card row from a JSONObject. enumCardType picks the title, the text lines, the enabled
 * and disabled images, and which callback the use button fires. enumCardStatus then picks which of
 * those images is shown, plus the stamp and button visibility. Clicks go to one static
 * CardUseClickListener, shared by all instances and set through setOnCardUseClickListener. Each
 * click passes the adapter's currentPagePosition as read at click time.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 可用卡券适配器
 */

public class CardValidAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * 当前页面在vp中的位置
     */
    public int currentPagePosition;

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public CardValidAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.layout_card_content_view_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        // These are read for every type, but only author-lottery cards use lotteryId and the book
        // name; they are final so the click listeners can capture them.
        JSONObject fromObject = JsonUtil.getJSONObject(item, "fromObject");
        final JSONObject book = JsonUtil.getJSONObject(fromObject, "book");
        final int lotteryId = JsonUtil.getInt(fromObject, "lotteryId");
        final int cardId = JsonUtil.getInt(item, "id");
        // finishTime is read as epoch milliseconds and formatted as a date in the device's default
        // time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(JsonUtil.getLong(item, "finishTime")));
        helper.setText(R.id.card_item_time, "有效期至："+time);
        boolean isImminentExpiry = false;
        Date date = new Date(JsonUtil.getLong(item, "finishTime"));
        // The about-to-expire mark is set only when DateUtils.differentDays returns 1 to 3; 0 or
        // below leaves it off.
        int differentDays = DateUtils.differentDays(new Date(),date);
        if (differentDays>0&&differentDays<=3){
            isImminentExpiry = true;
            Log.e("flag","---------------过期时间："+time+"----当前时间："+new SimpleDateFormat("yyyy-MM-dd").format(new Date())+"---相差天数："+ DateUtils.differentDays(new Date(),date));
        }
        // These stay 0 for an unknown type, and in Android a background resource of 0 removes the
        // background.
        int cardImg = 0;
        int cardImgDisable = 0;
        // Each type branch installs a fresh click listener, so a recycled row never keeps the
        // previous card's action.
        if (EnumCardType.REPLENISH.name().equals(JsonUtil.getString(item, "enumCardType"))){
            cardImg = R.drawable.supplement_card_enable;
            cardImgDisable = R.drawable.supplement_card_disenable;
            helper.setText(R.id.card_item_title,"补签卡");
            helper.setText(R.id.card_item_content,"全网通用");
            helper.setText(R.id.tv_source, "来源：充值赠送");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener!=null){
                        // Replenish cards report type 1 with the page position.
                        cardUseListener.clickCardOther(1, currentPagePosition);
                    }
                }
            });
        }else if (EnumCardType.LOTTERY.name().equals(JsonUtil.getString(item, "enumCardType"))){
            cardImg = R.drawable.raffle_tickets_enable;
            cardImgDisable = R.drawable.raffle_tickets_disenable;
            helper.setText(R.id.card_item_title,"抽奖券");
            helper.setText(R.id.card_item_content,"全网通用");
            helper.setText(R.id.tv_source, "来源：1.签到 2.积分兑换");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener!=null){
                        // Lottery cards report type 2.
                        cardUseListener.clickCardOther(2, currentPagePosition);
                    }
                }
            });
        }else if (EnumCardType.DISCOUNT.name().equals(JsonUtil.getString(item, "enumCardType"))){
            // description holds a JSON string that is parsed again to read minmum and price; price
            // 5 makes the title "5元组合满减券".
            JSONObject description = JsonUtil.getJSONObject(JsonUtil.getString(item, "description"));
            int minmum = JsonUtil.getInt(description, "minmum");
            int price = JsonUtil.getInt(description, "price");
            cardImg = R.drawable.combination_card_enable;
            cardImgDisable = R.drawable.combination_card_disenable;
            String content = "满"+minmum+"元使用";
            helper.setText(R.id.card_item_title,price+"元组合满减券");
            helper.setText(R.id.tv_source, "来源：黑豆兑换商城");
            helper.setText(R.id.card_item_content,"组合套餐专属优惠");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener!=null){
                        // Discount cards report type 1 on page 2 and type 3 otherwise.
                        int type = 3;
                        if (currentPagePosition == 2){
                            type = 1;
                        }
                        cardUseListener.clickCardOther(type, currentPagePosition);
                    }

                }
            });
        }else if (EnumCardType.VIP_DISCOUNT.name().equals(JsonUtil.getString(item, "enumCardType"))){
            cardImg = R.drawable.monthly_card_enable;
            cardImgDisable = R.drawable.monthly_card_disenable;
            // days is final so the listener can pass it, with the card id, to clickUseVipCard.
            final int days = JsonUtil.getInt(item, "days");
            helper.setText(R.id.card_item_title,days+"天包月体验券");
            helper.setText(R.id.card_item_content,"包月专区专属优惠");
            helper.setText(R.id.tv_source, "来源：黑豆兑换商城");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener!=null){
                        cardUseListener.clickUseVipCard(cardId,currentPagePosition,days);
                    }
                }
            });
        }else if (EnumCardType.AUTHOR_LOTTERY.name().equals(JsonUtil.getString(item, "enumCardType"))){
            cardImg = R.drawable.scratch_card_enable;
            cardImgDisable = R.drawable.scratch_card_disenable;
            helper.setText(R.id.card_item_title,"刮刮卡");
            String bookName = JsonUtil.getString(book, "name");
            helper.setText(R.id.card_item_content,"全网通用");

            helper.setText(R.id.tv_source, "来源：《"+bookName+"》作者任务");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener!=null){
                        // Author-lottery cards are the only ones that call clickCardUse, passing
                        // the lottery id from fromObject and the card's own id.
                        cardUseListener.clickCardUse(lotteryId, cardId, currentPagePosition);
                    }
                }
            });
        }else {
            // An unknown type blanks the three text lines and removes the click listener.
            helper.setText(R.id.card_item_title, "");
            helper.setText(R.id.card_item_content, "");
            helper.setText(R.id.tv_source, "");
            helper.getView(R.id.card_item_use).setOnClickListener(null);
        }
        // 设置有效期要过期的
        helper.setVisible(R.id.imminent_expiry,isImminentExpiry);
        // VALID shows the enabled image and the use button and hides the stamp, leaving the expiry
        // mark as computed above.
        if ("VALID".equals(JsonUtil.getString(item,"enumCardStatus"))) {

            helper.setBackgroundRes(R.id.card_img, cardImg);
            helper.getView(R.id.img_cardType).setVisibility(View.INVISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.VISIBLE);
        } else if ("USED".equals(JsonUtil.getString(item,"enumCardStatus"))) {
            // USED shows the disabled image with a used stamp, hides the use button, and also
            // hides the expiry mark set above.
            helper.setBackgroundRes(R.id.card_img, cardImgDisable);
            helper.setBackgroundRes(R.id.img_cardType, R.drawable.used);
            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
            helper.getView(R.id.imminent_expiry).setVisibility(View.GONE);
        } else if ("VOID".equals(JsonUtil.getString(item,"enumCardStatus"))){
            // VOID shows the disabled image with an overdue stamp but, unlike USED, leaves the
            // expiry mark as computed.
            helper.getView(R.id.card_img).setBackgroundResource(cardImgDisable);
            helper.getView(R.id.img_cardType).setBackgroundResource(R.drawable.overdue);
            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The use button calls clickCardUse for author-lottery cards and clickUseVipCard for VIP
     * discount cards. Every other known type calls clickCardOther with a type code.
     */
    public interface CardUseClickListener {
        void clickCardUse(int lotteryId, int cardid, int currentPagePosition);
        
        void clickUseVipCard(int cardid, int currentPagePosition, int days);

        void clickCardOther(int type,int currentPagePosition);
    }

    /**
     * 卡券使用的回调接口
     */
    static CardUseClickListener cardUseListener;

    /**
     * The field is static, so the listener set last replaces any earlier one for every
     * CardValidAdapter instance.
     */
    public static void setOnCardUseClickListener(CardUseClickListener cardUseListener) {
        CardValidAdapter.cardUseListener = cardUseListener;
    }
}
