/*
 * Read-only dialog that shows one donation record passed in through setData: the type's large
 * image and name, the message, the count, the total price, the giver and the time. init rebuilds
 * the layout from the current data on every onStart. Button clicks go to
 * IDonateDialogViewListener, except the close icon, which dismisses the dialog itself.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DonateDialogView extends Dialog implements View.OnClickListener {


    private IDonateDialogViewListener listener;
    private JSONObject data;

    public interface IDonateDialogViewListener {

        void close();
        void goDonate();
    }

    public DonateDialogView(Context context) {
        super(context);
    }


    public DonateDialogView(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onStart() {
        super.onStart();

        init(getContext());
    }

    private void init(Context context) {
        if (context != null) {
            View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_donate_view, null);
            if (dialog != null) {
                dialog.findViewById(R.id.i_want_btn).setOnClickListener(this);

                ImageView img = (ImageView) dialog.findViewById(R.id.img);
                EnumDonateType dType = EnumDonateType.getEnum(JsonUtil.getInt(data, "type"));
                // With no data or an unknown type, the dialog shows the layout with only
                // i_want_btn wired, and the close icon gets no click handler.
                if (data == null || dType == null) {
                    setContentView(dialog);
                    return;
                }
                img.setImageResource(dType.getLargeResId());

                TextView donate_name = ((TextView) dialog
                        .findViewById(R.id.donate_name));
                donate_name.setText(dType.getClazz());

                // close
                ImageView close = (ImageView) dialog
                        .findViewById(R.id.imageView_donate_close);
                if (close != null) {
                    close.setOnClickListener(this);
                }

                // 内容
                String content = JsonUtil.getString(data, "content");
                TextView contentView = (TextView) dialog.findViewById(R.id.content);
                // Only the message label prefix is colored grey; the message text after it keeps
                // the default color.
                contentView.setText(Html.fromHtml("<font color='"
                        + context.getString(R.string.grey) + "'>留言：</font>" + content));

                int num = JsonUtil.getInt(data, "count");

                // 数量
                ((TextView) dialog.findViewById(R.id.donate_num))
                        .setText(Html.fromHtml("x <font color='"
                                + context.getString(R.string.donate_color) + "'>" + num
                                + "</font>" + dType.getUnit()));

                // 折算
                ((TextView) dialog.findViewById(R.id.rechange)).setText(
                        Html.fromHtml(num + dType.getUnit() + dType.getClazz() + "=<font color='"
                                + context.getString(R.string.donate_color) + "'>"
                                + (dType.getPrice() * num)
                                + "</font>" + context.getString(R.string.money_danwei))
                );

                // 送人
                TextView user_name = (TextView)dialog.findViewById(R.id.user_name);
                TextView donate_time = (TextView)dialog.findViewById(R.id.createTime);
                String userName = JsonUtil.getString(data, "userName");
                String createTime = JsonUtil.getString(data, "createTime");
                user_name.setText("赠送人：" + userName);
                donate_time.setText(createTime);

                setContentView(dialog);
            }
        }
    }




    @Override
    public void onClick(View v) {
        // Every click is ignored until a listener is set, including the close icon, which then
        // dismisses without calling the listener.
        if (listener != null) {
            if (v.getId() == R.id.close_btn) {
                listener.close();
            } else if (v.getId() == R.id.i_want_btn) {
                listener.goDonate();
            } else if (v.getId() == R.id.imageView_donate_close) {
                dismiss();
            }
        }
    }

    public void setListener(IDonateDialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before show, because init reads it in onStart.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
