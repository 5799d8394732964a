/*
 * Dialog that lets the user pick a donation type from six icons, enter a count and a message, and
 * submit them through IDonateDialogListener.doDonate. Each onStart rebuilds the layout in init,
 * which reads each icon's type from its string tag, falls back to the first icon's type when the
 * current type is unknown, and wires the icon clicks, quick-count buttons and text watcher.
 * Selecting an icon updates type, dType and the name, message and price labels, and typing a count
 * recomputes the total through showRechangeTxt. setType and setMoney must be called before show so
 * that init sees them.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DonateDialog extends Dialog implements TextWatcher, View.OnClickListener {

    /**
     * Type code read from the first icon's tag; used as the fallback when the current type maps to
     * no enum value.
     */
    private int firstType;// 初始化数据类型
    /**
     * Lists indexed by icon position: the donation icons, their selection markers, and the type
     * code of each non-null icon.
     */
    private List<ImageView> iconList = new ArrayList<ImageView>();
    private List<ImageView> selectList = new ArrayList<ImageView>();
    private List<Integer> typeList = new ArrayList<Integer>();
    TextView donateName;
    private TextView rechangeTxt;
    /**
     * Balance shown in the my_money label; it is read only when init runs.
     */
    private int money;

    public interface IDonateDialogListener {
        void doDonate(int type, int count, String content);
        void goPay();
    }

    public DonateDialog(Context context) {
        super(context);
    }

    public DonateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();

        init(getContext());
    }

    private IDonateDialogListener listener;

    public final static int TYPE_FIRST = 0;
    EditText editText;
    EditText contentText;
    /**
     * Currently chosen donation type code; dType is its enum value, and icon clicks change both
     * together.
     */
    int type;
    EnumDonateType dType;
    TextView textView_rechange;

    public int getFirstType() {
        return firstType;
    }

    private void init(Context context) {
        if (context != null) {
            View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_donate, null);
            if (dialog != null) {
                // init() runs on every onStart, so drop views from an earlier layout
                iconList.clear();
                selectList.clear();
                typeList.clear();
                // 初始化按钮
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_1));
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_2));
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_3));
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_4));
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_5));
                iconList.add((ImageView) dialog.findViewById(R.id.imageView_donate_6));
                // 初始化标识
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_1));
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_2));
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_3));
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_4));
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_5));
                selectList.add((ImageView) dialog.findViewById(R.id.imageView_select_6));
                // The first icon must carry a tag, whose trimmed text is parsed as a type code.
                firstType = StringUtil.str2Int(iconList.get(0).getTag().toString().trim());

                // If type has no enum value, type and dType take firstType's values; if firstType
                // is unknown too, init returns before setContentView, so this layout is never set.
                dType = EnumDonateType.getEnum(type);
                if (dType == null) {
                    dType = EnumDonateType.getEnum(firstType);
                    type = firstType;
                    if (dType == null) {
                        return;
                    }
                }

                ImageView img = (ImageView) dialog.findViewById(R.id.img);
                if (img != null) {
                    img.setImageResource(dType.getLargeResId());
                }

                // 初始化点击事件
                for (int i = 0; i < iconList.size(); i++) {
                    if (iconList.get(i) != null) {
                        // Each icon's tag holds its type code as text; typeList keeps these codes
                        // in icon order for getSelectionFromType.
                        int typeTag = StringUtil.str2Int(iconList.get(i).getTag().toString()
                                .trim());
                        final int position = i;
                        typeList.add(typeTag);
                        iconList.get(i).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // donateName, contentText, editText and textView_rechange are
                                // assigned later in init, but this handler runs only on a click,
                                // after init has finished.
                                setSelection(position);
                                String tag = (String) v.getTag();
                                int t = StringUtil.str2Int(tag);
                                type = t;
                                dType = EnumDonateType.getEnum(t);

                                if (dType != null) {
                                    // The name, default message and per-unit price label follow
                                    // the clicked type, and the total is recomputed from the
                                    // current count text.
                                    donateName.setText(dType.getClazz());
                                    contentText.setText(dType.getDesc());
                                    textView_rechange.setText("(" + dType.getPrice()
                                            +getContext().getString(R.string.money_danwei) + "/"
                                            + dType.getUnit() + ")");
                                    String inputStr = editText.getText().toString().trim();

                                    showRechangeTxt(inputStr);
                                }
                            }
                        });
                    }
                }
                // Highlights the icon whose tag matches type, or the first icon when none matches.
                int selection = getSelectionFromType(type);
                setSelection(selection);

                donateName = (TextView) dialog.findViewById(R.id.donate_name);
                donateName.setText(dType.getClazz());

                dialog.findViewById(R.id.btn1).setOnClickListener(this);
                dialog.findViewById(R.id.btn2).setOnClickListener(this);
                dialog.findViewById(R.id.btn3).setOnClickListener(this);
                dialog.findViewById(R.id.do_donate).setOnClickListener(this);
                dialog.findViewById(R.id.imageView_donate_close).setOnClickListener(this);
                editText = (EditText) dialog.findViewById(R.id.edit_text);
                editText.addTextChangedListener(this);
                contentText = (EditText) dialog.findViewById(R.id.content);
                contentText.setText(dType.getDesc());

                textView_rechange = ((TextView) dialog.findViewById(R.id.rechange));
                textView_rechange.setText("(" + dType.getPrice() + getContext().getString(R.string.money_danwei) + "/"
                        + dType.getUnit() + ")");

                rechangeTxt = ((TextView) dialog.findViewById(R.id.rechange_txt));
                showRechangeTxt(null);

                TextView my_money = ((TextView) dialog.findViewById(R.id.my_money));
                my_money.setText(Html.fromHtml("我的余额：<font color='"
                        + getContext().getString(R.string.donate_money_color) + "'>" + money
                        + "</font> " + getContext().getString(R.string.money_danwei))
                );
                setContentView(dialog);
            }
        }
    }

    /**
     * Linear search over typeList that returns the first index whose code equals type, or 0 when
     * none does; for example, type 5 with codes [3, 5, 7] gives 1.
     */
    private int getSelectionFromType(int type) {
        int selection = 0;
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i) == type) {
                selection = i;
                break;
            }
        }
        return selection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_donate:
                String sc = editText.getText().toString();
                // A count parsed as zero or less is rejected with a toast before the message is
                // checked, and nothing is sent.
                int count = StringUtil.str2Int0(sc);

                if (count <= 0) {
                    makeText("请输入正确的数量");
                    return;
                }

                String content = contentText.getText().toString();
                if (StringUtil.strIsNull(content)) {
                    makeText("请输入内容");
                    return;
                }

                // Without a listener a valid submission goes nowhere; the dialog stays open in
                // both cases.
                if (listener != null) {
                    listener.doDonate(type, count, content);
                }

                break;
            case R.id.imageView_donate_close:
                dismiss();
                break;
            case R.id.btn1:
            case R.id.btn2:
            case R.id.btn3:
                // The quick buttons' labels are parsed as counts and copied into the count field,
                // which fires afterTextChanged and refreshes the total.
                TextView tv = (TextView) v;
                String ss = tv.getText().toString();
                int i = StringUtil.str2Int0(ss);
                editText.setText(String.valueOf(i));
                break;

            default:
                break;
        }
    }

    /**
     * Dims every icon to half alpha and hides every marker, then restores only the one at
     * position; position must be a valid index into both lists.
     */
    final void setSelection(int position) {
        // 设置透明度
        for (int i = 0; i < iconList.size(); i++) {
            iconList.get(i).setAlpha(0.5f);
        }
        // 恢复选择标识
        for (int i = 0; i < selectList.size(); i++) {
            selectList.get(i).setVisibility(View.INVISIBLE);
        }
        // 设置当前选中项
        iconList.get(position).setAlpha(1);
        selectList.get(position).setVisibility(View.VISIBLE);
    }

    private void makeText(String info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    public void setListener(IDonateDialogListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    class DonateItem {
        public ImageView imageView;
        public ImageView imageView_select;

        private DonateItem() {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of the count field refreshes the total immediately.
        String ss = s.toString();
        showRechangeTxt(ss);
    }

    /**
     * Shows the total for a count text: empty text counts as 1, then count times unit price
     * appears in donate_color. For example, "3" at price 2 shows the count, unit and type name,
     * then "=6" and the currency label. Does nothing before rechangeTxt is bound or while dType is
     * null.
     */
    final void showRechangeTxt(String ss) {
        if (StringUtil.strIsNull(ss)) {
            ss = "1";
        }
        int i = StringUtil.str2Int0(ss);

        if (rechangeTxt != null && dType != null) {
            rechangeTxt.setText(
                    Html.fromHtml(i + dType.getUnit() + dType.getClazz() + "=<font color='"
                            + getContext().getString(R.string.donate_color) + "'>" + i
                            * dType.getPrice() + "</font>"
                            + getContext().getString(R.string.money_danwei))
            );
        }
    }

    /**
     * Read only in init, so a new value shows at the next onStart.
     */
    public void setMoney(int money) {
        this.money = money;
    }

}
