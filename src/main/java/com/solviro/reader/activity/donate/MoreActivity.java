/*
 * Shows a book's donation screen: a header where the user picks a donation type from six icons,
 * enters a count and a message, and sees the computed cost and their balance, above a list of
 * earlier donations loaded from the server. onCreate starts the list request, builds the header
 * and attaches the adapter. Network replies arrive as handler messages keyed by the WHAT_
 * constants and are dispatched in handleMessage. The fields type and dType hold the current
 * donation type and are shared by the icon clicks, the cost preview and the send path. Sending
 * needs a network connection and a logged-in user; otherwise login is started, and a login result
 * with code 1 reopens the donate dialog through a WHAT_OPEN_DONATE message.
 */
package com.solviro.reader.activity.donate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打赏Activity
 */
public class MoreActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, DonateDialog.IDonateDialogListener, DonateDialogView.IDonateDialogViewListener,ErrorView.IErrorViewListener {

    public static final int TYPE_FIRST = 0;

    private ListView listView;
    private DonateAdapter adapter;
    /**
     * Backing rows for the adapter; the same list instance is cleared and refilled in place, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    private List<JSONObject> list = new ArrayList<>();
    private int bookId;// 书籍id
    private ProgressDialog pd;
    private DonateDialog donateDialog;//打赏dialog
    private TextView donateName;
    /**
     * Last known balance, taken from the list response or from a login result, and shown in the
     * header's balance line and passed to the donate dialog.
     */
    private int money;
    private ErrorView errorView;
    private DonateDialogView donateViewDialog;
    /**
     * Enum for the currently selected type; kept in step with type by initHeaderView and the icon
     * click listeners.
     */
    EnumDonateType dType;
    /**
     * Currently selected type code; it is still the default 0 when initHeaderView first resolves
     * it.
     */
    int type;
    private View headerView;
    EditText editText, contentText;
    private TextView rechangeTxt;
    private TextView textView_rechange;
    private List<ImageView> iconList = new ArrayList<>();
    private List<ImageView> selectList = new ArrayList<>();
    /**
     * Type code read from each non-null icon's tag; getSelectionFromType maps a code back to its
     * index.
     */
    private List<Integer> typeList = new ArrayList<>();
    /**
     * Type code from the first icon's tag, used as the fallback when the current type has no enum.
     */
    private int firstType;
    private final static int WHAT_GET_CONTENT = 1;// 打赏列表的请求
    private final static int WHAT_BOOK_PENG_CHAHNG = 3;// 打赏请求
    private final static int WHAT_OPEN_DONATE = 4;// 打开打赏窗口

    private final static int GO_TO_LOGIN = 11;// 去登陆

    private StringSyncThread pengchangSyncThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.strIsNull(title)) {
            title = "打赏";
        }
        setContentView(R.layout.activity_more);
        View rootView = findViewById(R.id.root);
        setToolBarHeight(rootView, findViewById(R.id.toolbar), title);
        setLoadingView(rootView);
        // A missing extra gives 0, which is still appended to the list and donate URLs.
        bookId = getIntent().getIntExtra("bookId", 0);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);

        // The request is started before the list and adapter exist; its reply is handled later on
        // the handler, by which time onCreate has finished wiring them.
        loadData();
        listView = (ListView) findViewById(R.id.list_view);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_more_donate_header, null);
        initHeaderView();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // The header must be added before setAdapter; this also shifts item positions, which
        // onItemClick corrects for.
        listView.addHeaderView(headerView);
        adapter = new DonateAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        donateViewDialog = new DonateDialogView(this, R.style.setting_dialog);
        donateViewDialog.setListener(this);
    }


    /**
     * Builds the type picker and cost preview inside the list header and sets the initial
     * selection and texts from the resolved type.
     */
    private void initHeaderView() {
        if (headerView != null) {
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_1));
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_2));
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_3));
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_4));
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_5));
            iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_6));

            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_1));
            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_2));
            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_3));
            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_4));
            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_5));
            selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_6));

            // Icon tags hold the type codes as strings, so the tag of each icon must be set or
            // getTag().toString() fails.
            firstType = StringUtil.str2Int(iconList.get(0).getTag().toString().trim());

            // Resolves the current type; if it has no enum, the first icon's type is used instead,
            // and if that also fails the method returns before the name, inputs and preview are
            // wired, leaving those fields unset.
            dType = EnumDonateType.getEnum(type);
            if (dType == null) {
                type = firstType;
                dType = EnumDonateType.getEnum(type);
                if (dType == null) {
                    return;
                }
            }

            ImageView bigImage = (ImageView) headerView.findViewById(R.id.img);
            if (bigImage != null) {
                bigImage.setImageResource(dType.getLargeResId());
            }

            for (int i = 0; i < iconList.size(); i++) {
                if (iconList.get(i) != null) {
                    int t = StringUtil.str2Int(iconList.get(i).getTag().toString().trim());
                    typeList.add(t);
                    final int position = i;
                    // The listener uses donateName, contentText, editText and textView_rechange,
                    // which are assigned further down this method; clicks can only occur after it
                    // returns, so they are set by then.
                    iconList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelection(position);
                            String tag = (String) v.getTag();
                            // Switching type refreshes the name, the default message, the unit
                            // price label and the cost preview using the count already typed.
                            type = StringUtil.str2Int(tag);
                            dType = EnumDonateType.getEnum(type);
                            if (dType != null) {
                                donateName.setText(dType.getClazz());
                                contentText.setText(dType.getDesc());
                                textView_rechange.setText("(" + dType.getPrice() + ReaderApplication.getContext().getString(R.string.money_danwei) + "/" + dType.getUnit() + ")");
                                String s = editText.getText().toString().trim();
                                showRechangeTxt(s);
                            }
                        }
                    });
                }
            }

            // Highlights the icon whose tag matches the resolved type; with no match index 0 is
            // used.
            int selection = getSelectionFromType(type);
            setSelection(selection);

            donateName = (TextView) headerView.findViewById(R.id.donate_name);
            donateName.setText(dType.getClazz());

            View send = headerView.findViewById(R.id.do_donate);
            send.setOnClickListener(this);

            editText = (EditText) headerView.findViewById(R.id.edit_text);
            editText.addTextChangedListener(this);
            contentText = (EditText) headerView.findViewById(R.id.content);
            contentText.setText(dType.getDesc());

            textView_rechange = (TextView) headerView.findViewById(R.id.rechange);
            textView_rechange.setText("(" + dType.getPrice() + ReaderApplication.getContext().getString(R.string.money_danwei) + "/" + dType.getUnit() + ")");
            rechangeTxt = (TextView) headerView.findViewById(R.id.rechange_txt);

            // A null count makes the preview show the cost of one unit.
            showRechangeTxt(null);

            TextView my_money = (TextView) headerView.findViewById(R.id.my_money);
            my_money.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
        }
    }

    /**
     * Writes the cost preview as count, unit and type name followed by the total in the currency
     * unit; an empty or null count counts as 1. For example, with count "3" and a price of 10, the
     * total shown is 30. Nothing is written until rechangeTxt and dType are set.
     */
    final void showRechangeTxt(String number) {
        if (StringUtil.strIsNull(number)) {
            number = "1";
        }

        int n = StringUtil.str2Int0(number);
        if(rechangeTxt != null && dType != null){
            rechangeTxt.setText(Html.fromHtml(n + dType.getUnit() + dType.getClazz() + "=<font color='" + ReaderApplication.getContext().getString(R.string.donate_color) + "'>" + (n * dType.getPrice()) + "</font>" + ReaderApplication.getContext().getString(R.string.money_danwei)));
        }
    }

    /**
     * Shows the loading view and requests up to 20 donation entries for this book; any earlier
     * list request is cancelled first so only one reply is pending. An empty method array is
     * passed, unlike the POST used for sending.
     */
    private void loadData() {
        loading();
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_DONATE_LIST + bookId + "?pageSize=20", WHAT_GET_CONTENT);
        syncThread.execute(new EnumMethodType[]{});
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any reply closes the progress dialog opened by doDonate.
        if (pd != null) {
            pd.dismiss();
        }
        // Replies that arrive after the activity is destroyed are dropped and reported as
        // unhandled.
        if (!onDestory) {
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            boolean res;
            String message = JsonUtil.getString(json, "message");
            String code = JsonUtil.getString(json, "code");
            switch (msg.what) {
                case WHAT_GET_CONTENT:
                    disLoading();
                    res = JsonUtil.getBoolean(json, "result");
                    if (res) {
                        errorView.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);

                        JSONArray array = JsonUtil.getJSONArray(json, "donatelist");
                        // The list is cleared even when the array is missing or empty, so a
                        // successful reply with no entries shows an empty list.
                        list.clear();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                list.add(JsonUtil.getJSONObject(array, i));
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // The balance from the list reply replaces the stored value and the header
                        // text is rebuilt with it.
                        money = JsonUtil.getInt(json, "money");
                        TextView myMoneyFormat = (TextView) headerView.findViewById(R.id.my_money);
                        myMoneyFormat.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
                    } else {
                        // On failure only the error view is shown; its refresh button calls
                        // clickRefresh, which repeats the request.
                        errorView.setVisibility(View.VISIBLE);
                    }
                    break;
                case WHAT_BOOK_PENG_CHAHNG:
                    res = JsonUtil.getBoolean(json, "result");
                    if (res) {
                        int totalDonate = JsonUtil.getInt(json, "totalDonate");
                        JSONObject donate = JsonUtil.getJSONObject(json, "donate");

                        if (donateDialog != null) {
                            donateDialog.dismiss();
                        }
                        Toast.makeText(ReaderApplication.getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                        // Reloads the list so the new donation and the updated balance come from
                        // the server.
                        loadData();
                        adapter.notifyDataSetChanged();

                    } else {
                        // This server code makes the user log in again instead of showing the
                        // server message.
                        if ("ac-62".equals(code)) {
                            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                            forceLogOutAndToLoginKeepBookMark();
                            break;
                        }
                        // A failure with no message falls back to a generic retry text.
                        if (StringUtil.strIsNull(message)) {
                            message = "操作失败，请稍后重试";
                        }
                        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case WHAT_OPEN_DONATE:
                    // The type arrives in arg1, set by onActivityResult; the balance it shows was
                    // stored there too.
                    int dType = msg.arg1;
                    openDonateDialog(dType);
                    TextView myMoneyFormat = (TextView) headerView.findViewById(R.id.my_money);
                    myMoneyFormat.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
                    break;
            }
            return super.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The network check comes before all other checks, so no input is validated while offline.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.do_donate:
                String number = editText.getText().toString();
                int n = StringUtil.str2Int0(number);
                // Counts of zero or below are rejected before the login check.
                if(n<=0){
                    makeText("请输入正确的数量");
                    return;
                }
                String content = contentText.getText().toString();
                if(StringUtil.strIsNull(content)){
                    makeText("请输入内容");
                    return;
                }
                // Without a login, the selected type is passed to the login screen and returned in
                // its result, so the dialog can reopen for the same type.
                if (!ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
                    intent.putExtra("dType", type);
                    Toast.makeText(MoreActivity.this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
                    startActivityForResult(intent, GO_TO_LOGIN);
                    if (donateDialog != null) {
                        donateDialog.dismiss();
                    }
                    return;
                }
                // Sends the currently selected type with the typed count and message.
                doDonate(type, n, content);
                break;
        }
    }

    /**
     * 打开打赏窗口
     *
     * @param dType
     */
    public void openDonateDialog(int dType) {
        // Same login detour as the send button; the result comes back through onActivityResult.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(MoreActivity.this, UserLoginActivity.class);
            intent.putExtra("dType", dType);
            Toast.makeText(MoreActivity.this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
            startActivityForResult(intent, GO_TO_LOGIN);
            return;
        }
        // A new dialog is made on each call and kept so a successful send and goPay can dismiss
        // it.
        donateDialog = new DonateDialog(MoreActivity.this, R.style.setting_dialog);
        donateDialog.setListener(this);
        // Negative or zero types are passed on as 0.
        if (dType <= 0) {
            dType = 0;
        }
        donateDialog.setType(dType);
        donateDialog.setMoney(money);
        donateDialog.show();
    }

    /**
     * Overridden with an empty body, so no instance state is written here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on and the request code is not checked; the balance and type
        // come from the returned intent's extras, each defaulting to 0.
        if (resultCode == 1) {
            money = data.getIntExtra("money", 0);
            int dType = data.getIntExtra("dType", 0);
            // The dialog is opened through the handler rather than directly, so it runs in
            // handleMessage, which also refreshes the balance text.
            Message msg = handler.obtainMessage();
            msg.what = WHAT_OPEN_DONATE;
            msg.arg1 = dType;
            msg.sendToTarget();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header rows; with one header, position 1 becomes entry 0, and
        // tapping the header gives a negative value that is ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos > list.size()) {
            return;
        }
        donateViewDialog.setData(list.get(pos));
        donateViewDialog.show();
    }

    @Override
    public void close() {
        if (donateViewDialog != null) {
            donateViewDialog.dismiss();
        }
    }

    /**
     * Opens the donate dialog for the type stored in the viewed entry's "type" field, after
     * closing the entry dialog.
     */
    @Override
    public void goDonate() {
        if (donateViewDialog != null) {
            donateViewDialog.dismiss();
            JSONObject data = donateViewDialog.getData();
            int type = JsonUtil.getInt(data, "type");
            openDonateDialog(type);
        }
    }

    /**
     * Shows a cancelable progress dialog, cancels any earlier send, then POSTs the type, count and
     * content for this book; the reply arrives as WHAT_BOOK_PENG_CHAHNG and closes the progress
     * dialog in handleMessage.
     */
    @Override
    public void doDonate(int dType, int count, String content) {
        pd = ProgressDialog.show(MoreActivity.this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        cancelThread(pengchangSyncThread);
        Map<String, Object> params = new HashMap<>();
        params.put("type", dType);
        params.put("count", count);
        params.put("content", content);
        pengchangSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_DONATE + bookId, WHAT_BOOK_PENG_CHAHNG, params);
        pengchangSyncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    @Override
    public void goPay() {
        // The payment screen opens only while a donate dialog exists.
        if (donateDialog != null) {
            donateDialog.dismiss();
            startActivity(new Intent(MoreActivity.this, MoneyActivity.class));
        }
    }

    @Override
    public void clickRefresh() {
        loadData();
    }

    /**
     * Returns the index of the first icon whose tag matches the type, or 0 when none does; for
     * tags 5, 6, 7 and type 7 it returns 2.
     */
    private int getSelectionFromType(int dType){
        for(int i=0; i<typeList.size(); i++){
            if(typeList.get(i) == dType){
                return i;
            }
        }
        return 0;
    }

    /**
     * Dims every icon to half opacity and hides every marker, then fully shows the icon and marker
     * at the given index, which must be valid for both lists.
     */
    final void setSelection(int position){
        for(int i=0; i<iconList.size(); i++){
            iconList.get(i).setAlpha(0.5f);
        }
        for(int i=0; i<selectList.size(); i++){
            selectList.get(i).setVisibility(View.INVISIBLE);
        }
        iconList.get(position).setAlpha(1f);
        selectList.get(position).setVisibility(View.VISIBLE);
    }

    private void makeText(String message){
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**************************** TextWatcher ****************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the cost preview on each edit; clearing the field shows the price of one
        // unit.
        showRechangeTxt(s.toString());
    }
}
