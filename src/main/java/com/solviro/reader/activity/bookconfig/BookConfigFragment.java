/*
 * Settings list for one book, picked by the "bookId" intent extra. It has two switch rows, update
 * notice and auto subscribe, plus a footer button that follows or unfollows the book. Requests run
 * on StringSyncThread and report back through the shared handler to handleMessage, which
 * dispatches on msg.what. Any what value other than the three constants is handled as the initial
 * auto-subscribe status load. The latest auto-subscribe reply is kept in autoJson, and a click on
 * that row posts the inverse of its "auto" value. Follow and unfollow replies update the local
 * book store, broadcast a shelf reload and refresh both the button and the notice switch.
 */
package com.solviro.reader.activity.bookconfig;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.Calendar;

import org.json.JSONObject;

public class BookConfigFragment extends BaseNetListFragment implements View.OnClickListener {
    /**
     * Adapter positions of the two rows. They must match the order of the adapter.add calls in
     * onCreateView.
     */
    private static final int NOTIFY_INDEX = 0; // item位置
    private static final int AUTO_INDEX = 1;

    /**
     * msg.what codes that tell handleMessage which request a reply belongs to.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    private static final int WHAT_BOOK_AUTO = 2;
    private static final int WHAT_BOOK_DEL_FOLLOW = 3;

    private SampleAdapter adapter;
    private int bookId;
    /**
     * Stays null until an auto-subscribe reply arrives. onItemClick refuses to toggle the auto row
     * while it is null.
     */
    private JSONObject autoJson; //自动追订接口json
    /**
     * The request threads are kept in fields so onDestroy can cancel them.
     */
    private StringSyncThread autoSyncThread;
    private Button followBtn;
    private StringSyncThread followSyncThread;
    /**
     * One dialog is shared by all requests, and handleMessage dismisses whichever one is current.
     */
    private ProgressDialog pd;
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SampleAdapter(getActivity());
        // Falls back to 0 when the extra is absent.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        setListViewStyle(STYLE_LIGHT_BROWN);
        // The footer is added with isSelectable false, so tapping it does not reach onItemClick.
        // Only the button inside it reacts.
        footerView = inflater.inflate(R.layout.book_config_footer,null);
        followBtn = (Button) footerView.findViewById(R.id.follow_button);
        followBtn.setOnClickListener(this);
        listView.addFooterView(footerView, null, false);
        setLoadingView(rootView);

        // The notice row starts checked only for a stored book whose follow status is NORMAL. The
        // footer button gets book != null, so it shows followed for any stored book.
        Book book = BookService.getBook(bookId);
        boolean isFollowed = book == null ? false : book.getFollowStatus() == EnumFollowStatus.NORMAL.getValue() ? true:false;
        adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_update_notice), isFollowed, SampleAdapter.EnumSampleItemType.CHECKED));
        // The auto row starts unchecked. Its real state comes from the server reply.
        adapter.add(new SampleAdapter.SampleItem(getString(R.string.book_detail_button_auto_subscribe),
                false, SampleAdapter.EnumSampleItemType.CHECKED));
        listView.setAdapter(adapter);
        toggleFollowStatus(book != null);
        return rootView;
    }

    /**
     * Only the text and background change. The button stays clickable, so a second tap on a
     * followed book sends an unfollow.
     */
    public void toggleFollowStatus(boolean isFollowed){
        if (isFollowed){
            followBtn.setText("已追");
            followBtn.setBackgroundResource(R.color.login_button_disabled_bg);
        }else{
            followBtn.setText("追书");
            followBtn.setBackgroundResource(R.drawable.selector_submit_btn);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(followSyncThread);
        cancelThread(autoSyncThread);
    }

    @Override
    public String getRelUrl() {
        // Returns null once the fragment is detached, because getActivity would be unusable then.
        // For example, bookId 42 gives "/book/42/autoSubscribe".
        return isAdded() ? "/book/" + getActivity().getIntent().getIntExtra("bookId", 0) + "/autoSubscribe" : null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is dismissed before the onDestory check, so it closes even when the reply
        // arrives after destruction.
        if (pd != null) {
            pd.dismiss();
        }
        if (onDestory) {
            return false;
        }
        String str = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(str);
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW: // 追书回调
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONObject jsonBook = JsonUtil.getJSONObject(json, "data");
                    Book book = BookService.getBook(jsonBook);
                    // Stores the current time as the book's shelf position, then writes the book
                    // and tells the shelf to reload from the database.
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    Intent broadcast = new Intent("local_notify");
                    broadcast.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    if (isAdded()) {
                        getActivity().sendBroadcast(broadcast);
                    }
                    toggleFollowStatus(true);
                    setChecked(NOTIFY_INDEX, true);
                }else{
                    // An empty reply body gives no toast, so that failure passes silently.
                    if (!TextUtils.isEmpty(str)) {
                        String message = JsonUtil.getString(json, "message");
                        if (isAdded()) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case WHAT_BOOK_AUTO: // 自动追订回调
                // autoJson is replaced even on failure. A later click on the row then shows the
                // server message instead of toggling.
                autoJson = json;
                if (JsonUtil.getBoolean(json, "result")) {
                    boolean isAuto = JsonUtil.getBoolean(json, "auto");
                    ((SampleAdapter.SampleItem) adapter.getItem(AUTO_INDEX)).checked = isAuto;
                    // Redraws the rows so the switch matches the updated item.
                    adapter.notifyDataSetChanged();
                }else{
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.autor_setting_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case WHAT_BOOK_DEL_FOLLOW: // 取消追书回调
                if (JsonUtil.getBoolean(json, "result")) {
                    BookService.delBook(bookId);
                    setChecked(NOTIFY_INDEX, false);
                    Intent broadcast = new Intent("local_notify");
                    broadcast.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    if (isAdded()) {
                        getActivity().sendBroadcast(broadcast);
                    }
                    ConfigService.saveValue("config_sync_tag", true);
                    toggleFollowStatus(false);
                }else{
                    String msgStr = JsonUtil.getString(json, "message");
                    if(isAdded()) {
                        Toast.makeText(getActivity(),msgStr,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                autoJson = json;
                // Initial load: reveals the list and hides the loading view. getChildAt counts
                // visible children, which matches AUTO_INDEX while the list sits at its top.
                listView.setVisibility(View.VISIBLE);
                View autoToggle = listView.getChildAt(AUTO_INDEX);
                loadingView.setVisibility(View.INVISIBLE);
                SwitchButton btn = (SwitchButton) autoToggle.findViewById(R.id.toggle_button);
                // On a false result the switch is left as it was, with no message.
                if (JsonUtil.getBoolean(json, "result")) {
                    boolean isAuto = JsonUtil.getBoolean(json, "auto");
                    ((SampleAdapter.SampleItem) adapter.getItem(AUTO_INDEX)).checked = isAuto;
                    btn.setChecked(isAuto);
                }
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The book is looked up again at click time, because the footer button may have added or
        // removed it since the view was built.
        Book book = BookService.getBook(bookId);
        if (index == NOTIFY_INDEX) {
            if (book == null) {
                if(isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.please_follow_book), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Toggling the notice row only flips the switch and writes NORMAL or READED to the
                // local store. No request is sent.
                boolean status = changeStatus(view, index);
                EnumFollowStatus enumFollowStatus = status ? EnumFollowStatus.NORMAL : EnumFollowStatus.READED;
                BookService.updateBookNotify(bookId, enumFollowStatus);
                EnumMQTTType enumMQTTType = status ? EnumMQTTType.SHELF_YES : EnumMQTTType.SHELF_NO;
            }
        } else if (index == AUTO_INDEX) {
            if (autoJson == null) {
                if(isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.load_autosubscribe_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Posts the opposite of the last known state. If autoJson has auto=true and bookId
                // is 42, the URL is "/book/42/autoSubscribe?auto=false", and the reply comes back
                // as WHAT_BOOK_AUTO carrying the new state.
                if (JsonUtil.getBoolean(autoJson, "result")) {
                    boolean isAutoTurn = JsonUtil.getBoolean(autoJson, "auto");
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.loading), true, true);
                    String url = "/book/" + bookId + "/autoSubscribe?auto=" + !isAutoTurn;
                    autoSyncThread = new StringSyncThread(handler, url, WHAT_BOOK_AUTO);
                    autoSyncThread.execute(EnumMethodType.POST);

                } else {
                    if(isAdded()) {
                        Toast.makeText(getActivity(), JsonUtil.getString(autoJson, "message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * 改变小说状态,反馈到UI上
     */
    private boolean changeStatus(View view, int index) {
        boolean tmpCheckd = ((SampleAdapter.SampleItem) adapter.getItem(index)).checked;
        // Equal to !checked. The model item and the SwitchButton in the clicked row are both set,
        // so they agree without refreshing the adapter.
        boolean status = tmpCheckd == false;
        ((SampleAdapter.SampleItem) adapter.getItem(index)).checked = status;
        ((SwitchButton) view.findViewById(R.id.toggle_button)).setChecked(status);
        return status;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.follow_button){
            // Whether a stored book exists decides between unfollow and follow. Both URLs are
            // built from bookId and this class's simple name.
            if (BookService.getBook(bookId) != null){
                if (isAdded()) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
                }
                followSyncThread = new StringSyncThread(handler,
                        NetUtil.getBookUnFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_DEL_FOLLOW);
                followSyncThread.execute();
            }else{
                if (isAdded()) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
                }
                followSyncThread = new StringSyncThread(handler,
                        NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            }
        }
    }

    private void setChecked(int index, boolean checked) {
        // Sets both the model item and the visible switch, so the row shows the new state without
        // calling notifyDataSetChanged.
        if (adapter.getItem(index) != null) {
            ((SampleAdapter.SampleItem) adapter.getItem(index)).checked = checked;
            SwitchButton btn = (SwitchButton) listView.getChildAt(index).findViewById(R.id.toggle_button);
            btn.setChecked(checked);
        }
    }
}
