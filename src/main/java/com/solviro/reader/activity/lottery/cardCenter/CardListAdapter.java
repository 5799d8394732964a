/*
 * Turns each card JSON object into a ListView row showing title, description, source, expiry date,
 * card art and a use button. getView picks the texts, icons and click action from "enumCardType",
 * then picks enabled or disabled art and a badge from "enumCardStatus". Clicks go to one static
 * CardUseClickListener shared by every instance, so the last setOnCardUseClickListener call
 * decides who receives them; each callback carries the card id and currentPagePosition.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class CardListAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every getView; the adapter never adds to or removes from it.
     */
    List<JSONObject> data;
    LayoutInflater inflater;
    //确定当前页面
    int currentPagePosition;


    public CardListAdapter(Context context,
                           List<JSONObject> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        Log.e("flag", "-----------------adapter 构造");
    }

    /**
     * Until this is called, clicks report page 0.
     */
    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's child views in its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        TextView useButton;
        ImageView cardTypeIcon;
        ImageView cardImage;
        TextView expiryHint;
        TextView source;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final JSONObject cardContent = data.get(position);

        // New rows inflate the layout and store a holder; recycled rows read it back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_card_content_view_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.card_item_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.card_item_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.card_item_content);
            viewHolder.useButton = (TextView) convertView.findViewById(R.id.card_item_use);
            viewHolder.cardTypeIcon = (ImageView) convertView.findViewById(R.id.img_cardType);
            viewHolder.cardImage = (ImageView) convertView.findViewById(R.id.card_img);
            viewHolder.expiryHint = (TextView) convertView.findViewById(R.id.imminent_expiry);
            viewHolder.source = (TextView) convertView.findViewById(R.id.tv_source);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These are read up front as finals because the click listeners capture them; book and
        // lotteryId are used only by the AUTHOR_LOTTERY branch.
        final JSONObject fromObject = JsonUtil.getJSONObject(cardContent, "fromObject");
        final JSONObject book = JsonUtil.getJSONObject(fromObject, "book");
        final int lotteryId = JsonUtil.getInt(fromObject, "lotteryId");
        final int cardId = JsonUtil.getInt(cardContent, "id");
        // finishTime is milliseconds since the epoch, formatted as year-month-day in the device
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date(JsonUtil.getLong(cardContent, "finishTime")));
        viewHolder.time.setText("有效期至：" + format);
        boolean timeIsExpired = false;
        final Date txtDate = new Date(JsonUtil.getLong(cardContent, "finishTime"));
        // The near-expiry hint is on only when DateUtils.differentDays(now, expiry) is 1, 2 or 3;
        // for example, 2 turns it on, while 0 or 4 leaves it off.
        int differentDays = DateUtils.differentDays(new Date(), txtDate);
        if (differentDays > 0 && differentDays <= 3) {
            timeIsExpired = true;
            Log.e("flag", "---------------过期时间：" + format + "----当前时间：" + simpleDateFormat.format(new Date()) + "---相差天数：" + DateUtils.differentDays(new Date(), txtDate));
        }
        // Both stay 0 for an unknown type, and setBackgroundResource(0) in the status branches
        // then clears the card art.
        int cardIcon = 0, cardIconUnable = 0;
        //补签卡
        if (EnumCardType.REPLENISH.name().equals(JsonUtil.getString(cardContent, "enumCardType"))) {
            cardIcon = R.drawable.supplement_card_enable;
            cardIconUnable = R.drawable.supplement_card_disenable;
            viewHolder.title.setText("补签卡");
            //全网通用
            viewHolder.content.setText("全网通用");
            viewHolder.source.setText("来源：充值赠送");
            // Make-up cards, lottery tickets and discount cards all report through clickCardOther
            // with the card id and page.
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardOther(cardId, currentPagePosition);
                    }
                }
            });
        } else if (EnumCardType.LOTTERY.name().equals(JsonUtil.getString(cardContent, "enumCardType"))) {
            cardIcon = R.drawable.raffle_tickets_enable;
            cardIconUnable = R.drawable.raffle_tickets_disenable;
            viewHolder.title.setText("抽奖券");
            viewHolder.content.setText("全网通用");

            viewHolder.source.setText("来源：1.签到 2.积分兑换");

            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null)
                        cardUseListener.clickCardOther(cardId, currentPagePosition);
                }
            });
        } else if (EnumCardType.DISCOUNT.name().equals(JsonUtil.getString(cardContent, "enumCardType"))) {
            // DISCOUNT cards keep their numbers in "description", a JSON string parsed here; the
            // title begins with "price", so a price of 5 gives a title starting with 5.
            JSONObject jsonObject = JsonUtil.getJSONObject(JsonUtil.getString(cardContent, "description"));
            int minmum = JsonUtil.getInt(jsonObject, "minmum");
            int price = JsonUtil.getInt(jsonObject, "price");

            cardIcon = R.drawable.combination_card_enable;
            cardIconUnable = R.drawable.combination_card_disenable;
            //满多少可用
            String cost = "满" + minmum + "元使用";
            //优惠券
            viewHolder.title.setText(price + "元组合满减券");
            viewHolder.source.setText("来源：黑豆兑换商城");
            viewHolder.content.setText("组合套餐专属优惠");
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardOther(cardId, currentPagePosition);
                    }
                }
            });
        } else if (EnumCardType.VIP_DISCOUNT.name().equals(JsonUtil.getString(cardContent, "enumCardType"))) {

            cardIcon = R.drawable.monthly_card_enable;
            cardIconUnable = R.drawable.monthly_card_disenable;
            // VIP cards read "days" from the card itself, and the click passes the same value, so
            // 30 shows a 30-day title and sends 30 to clickUseVipCard.
            final int days = JsonUtil.getInt(cardContent, "days");
            viewHolder.title.setText(days + "天包月体验券");
            viewHolder.content.setText("包月专区专属优惠");
            viewHolder.source.setText("来源：黑豆兑换商城");
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardUseListener != null) {
                        cardUseListener.clickUseVipCard(cardId, currentPagePosition, days);
                    }
                }
            });


        } else if (EnumCardType.AUTHOR_LOTTERY.name().equals(JsonUtil.getString(cardContent, "enumCardType"))) {
            cardIcon = R.drawable.scratch_card_enable;
            cardIconUnable = R.drawable.scratch_card_disenable;
            viewHolder.title.setText("刮刮卡");
            // The source line names the book from fromObject.book, and this is the only type whose
            // click sends lotteryId through clickCardUse.
            String bookName = JsonUtil.getString(book, "name");
            viewHolder.content.setText("全网通用");
            viewHolder.source.setText("来源：《" + bookName + "》作者任务");
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardUseListener != null)
                        cardUseListener.clickCardUse(lotteryId, cardId, currentPagePosition);
                }
            });
        } else {
            // Unknown types blank every text and drop the listener, so a recycled row keeps no
            // text or action from its previous card.
            viewHolder.title.setText("");
            viewHolder.content.setText("");
            viewHolder.source.setText("");
            viewHolder.useButton.setOnClickListener(null);
        }
        //快到期提醒
        viewHolder.expiryHint.setVisibility(timeIsExpired ? View.VISIBLE : View.GONE);
        //判断是否未使用
        if ("VALID".equals(JsonUtil.getString(cardContent, "enumCardStatus"))) {
            // VALID shows the enabled art and the use button; the badge is hidden but keeps its
            // space.
            viewHolder.cardImage.setBackgroundResource(cardIcon);
            viewHolder.cardTypeIcon.setVisibility(View.INVISIBLE);
            viewHolder.useButton.setVisibility(View.VISIBLE);
        } else if ("USED".equals(JsonUtil.getString(cardContent, "enumCardStatus"))) {
            // USED and VOID show the disabled art with their own badge and hide the button; only
            // USED also hides the expiry hint. Any other status leaves the recycled row's art,
            // badge and button as they were.
            viewHolder.cardImage.setBackgroundResource(cardIconUnable);
            viewHolder.cardTypeIcon.setBackgroundResource(R.drawable.used);
            viewHolder.cardTypeIcon.setVisibility(View.VISIBLE);
            viewHolder.useButton.setVisibility(View.INVISIBLE);
            viewHolder.expiryHint.setVisibility(View.GONE);
        } else if ("VOID".equals(JsonUtil.getString(cardContent, "enumCardStatus"))) {
            viewHolder.cardImage.setBackgroundResource(cardIconUnable);
            viewHolder.cardTypeIcon.setBackgroundResource(R.drawable.overdue);
            viewHolder.cardTypeIcon.setVisibility(View.VISIBLE);
            viewHolder.useButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Static, so one listener serves every adapter instance and stays set until it is replaced.
     */
    static CardUseClickListener cardUseListener;

    public static void setOnCardUseClickListener(CardUseClickListener cardUseClickListener) {
        cardUseListener = cardUseClickListener;
    }

    /**
     * Callbacks for the use button: clickCardOther covers make-up, lottery and discount cards,
     * clickUseVipCard adds the day count, and clickCardUse adds the lottery id.
     */
    public interface CardUseClickListener {
        public void clickCardOther(int id, int currentScrollPosition);

        public void clickUseVipCard(int id, int currentPosition, int days);

        public void clickCardUse(int lotteryId, int id, int currentScrollPosition);

    }
}
