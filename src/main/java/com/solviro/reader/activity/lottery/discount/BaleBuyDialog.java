/*
 * Shows a purchase dialog built from the dialog_bale_buy layout. It has text slots for title,
 * price, discount, coupon count and coupon money, plus a coupon row, a cancel button and a buy
 * button. init inflates the layout once and caches each view, and the setters and coupon toggles
 * then write to those cached views. Taps on the coupon row, cancel or buy are passed to the
 * registered IBaleDialogListener. The dialog never dismisses itself on any of these taps, so the
 * listener decides what happens next.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

public class BaleBuyDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView textView_title;
    private TextView textView_price;
    private TextView textView_discount;
    private TextView textView_couponCount;
    private TextView textView_couponMoney;
    private View layout_couponMoney;
    private View layout_coupon;
    private TextView textView_cancel;
    private TextView textView_buy;
    /**
     * Optional; while it is null, all three taps are ignored.
     */
    private IBaleDialogListener iBaleDialogListener;

    /**
     * Receives the three taps handled in onClick, one callback per tap, and only when a listener
     * has been set.
     */
    public interface IBaleDialogListener {
        void onClickCoupon();

        void onClickCancel();

        void onClickBuy();
    }

    public BaleBuyDialog(Context context) {
        super(context);
        init(context);
    }

    public BaleBuyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public void setBaleDialogListener(IBaleDialogListener iBaleDialogListener) {
        this.iBaleDialogListener = iBaleDialogListener;
    }

    /**
     * If inflation yields null, every view field stays null, and the setters and coupon toggles
     * below quietly do nothing.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bale_buy, null);
        if (rootView != null) {
            textView_title = (TextView) rootView.findViewById(R.id.textView_bale_title);
            textView_price = (TextView) rootView.findViewById(R.id.textView_bale_money);
            textView_discount = (TextView) rootView.findViewById(R.id.textView_bale_discount);
            textView_couponCount = (TextView) rootView.findViewById(R.id.textView_bale_coupon_count);
            textView_couponMoney = (TextView) rootView.findViewById(R.id.textView_bale_coupon_money);
            layout_couponMoney = rootView.findViewById(R.id.layout_coupon_money);
            layout_coupon = rootView.findViewById(R.id.layout_coupon);
            // All three click targets share this dialog as their listener; onClick tells them
            // apart by view id.
            layout_coupon.setOnClickListener(this);
            textView_cancel = (TextView) rootView.findViewById(R.id.textView_bale_cancel);
            textView_cancel.setOnClickListener(this);
            textView_buy = (TextView) rootView.findViewById(R.id.textView_bale_ok);
            textView_buy.setOnClickListener(this);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView);
        }
    }

    /**
     * Maps the tapped view id to the matching listener callback; any other id falls through with
     * no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_coupon:
                if (iBaleDialogListener != null) {
                    iBaleDialogListener.onClickCoupon();
                }
                break;
            case R.id.textView_bale_cancel:
                if (iBaleDialogListener != null) {
                    iBaleDialogListener.onClickCancel();
                }
                break;
            case R.id.textView_bale_ok:
                if (iBaleDialogListener != null) {
                    iBaleDialogListener.onClickBuy();
                }
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle. A String argument picks this method over the CharSequence
     * version, so the text goes into the layout's title view rather than the window title, which
     * FEATURE_NO_TITLE removed.
     */
    public void setTitle(String title) {
        if (textView_title != null) {
            textView_title.setText(title);
        }
    }

    /**
     * Each text setter takes an already formatted string and is a no-op if the view was not found.
     */
    public void setPrice(String price) {
        if (textView_price != null) {
            textView_price.setText(price);
        }
    }

    public void setDiscount(String discount) {
        if (textView_discount != null) {
            textView_discount.setText(discount);
        }
    }

    public void setCouponCount(String couponCount) {
        if (textView_couponCount != null) {
            textView_couponCount.setText(couponCount);
        }
    }

    public void setCouponMoney(String couponMoney) {
        if (textView_couponMoney != null) {
            textView_couponMoney.setText(couponMoney);
        }
    }

    /**
     * Hides the coupon row and the coupon money row together; GONE also releases the space they
     * took in the layout.
     */
    public void hideCoupon() {
        if (layout_coupon != null) {
            layout_coupon.setVisibility(View.GONE);
        }
        if (layout_couponMoney != null) {
            layout_couponMoney.setVisibility(View.GONE);
        }
    }

    public void showCoupon() {
        if (layout_coupon != null) {
            layout_coupon.setVisibility(View.VISIBLE);
        }
        if (layout_couponMoney != null) {
            layout_couponMoney.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has the same effect as showCoupon() when true and hideCoupon() when false.
     */
    public void showCoupon(boolean show) {
        if (show) {
            if (layout_coupon != null) {
                layout_coupon.setVisibility(View.VISIBLE);
            }
            if (layout_couponMoney != null) {
                layout_couponMoney.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout_coupon != null) {
                layout_coupon.setVisibility(View.GONE);
            }
            if (layout_couponMoney != null) {
                layout_couponMoney.setVisibility(View.GONE);
            }
        }
    }
}
