/*
 * Shows the signed-in user's feedback thread as a list and posts new feedback from an emoticon
 * input bar. onCreateView builds the views, and onActivityCreated then loads the first page.
 * Network replies from both the list request and the send request come back through the inherited
 * handler into handleMessage, which tells them apart by the `what` codes. Both kinds of reply
 * append to the shared jsonList, and the list then scrolls to the end. A login-required reply
 * sends the user to log in with REQUEST_CODE_LOGIN_FEEDBACK, and a successful return reloads the
 * list in onActivityResult.
 */
package com.solviro.reader.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackListFrame extends BaseNetListFragment implements EmoticonInputMenu.OnInputMenuListener {

    /**
     * These message codes are passed to each StringSyncThread, and handleMessage switches on them
     * to pick the list or the send branch.
     */
    private static final int WHAT_FEEDBACK_LIST = 1;
    private static final int WHAT_FEEDBACK_ADD = 2;
    /**
     * This is sent as the `size` query parameter of each list request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * This code is passed to forceLogOutAndToLoginKeepBookMark and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN_FEEDBACK = 340;

    private EmoticonInputMenu inputMenu;

    private ListView listView;
    private ImageView imageView_header;
    /**
     * The POST thread is kept apart from the inherited list syncThread, so a send never replaces
     * the list request; onDestroy cancels it.
     */
    private StringSyncThread addSyncThread;

    /**
     * The dialog is shown only while a send is in flight, and every handled reply dismisses it.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        listView = (ListView) view.findViewById(R.id.listView_feedback);
        // Both branches of handleMessage append to this list, which the adapter reads directly, so
        // each change must be followed by notifyDataSetChanged.
        jsonList = new ArrayList<JSONObject>();
        listAdapter = new FeedbackAdapter(getActivity(), jsonList);
        listView.setAdapter(listAdapter);
        inputMenu = (EmoticonInputMenu) view.findViewById(R.id.emoticon_input_menu);
        inputMenu.setHint(R.string.feedback_say_hint);
        // This uses the same two-character minimum that performSend checks again before posting.
        inputMenu.setMinInputLimit(2);
        inputMenu.setOnInputMenuListener(this);
        inputMenu.bindToContent(listView);
        imageView_header = inputMenu.getHeaderView();
        if (imageView_header != null) {
            // The stored avatar path is prefixed with the image server domain and "@!us" is
            // stripped out. For example, "/u/1.jpg@!us" becomes the domain plus "/u/1.jpg". When
            // no path is stored, the bundled head picture is shown instead.
            String imgUrl = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(imgUrl)) {
                imgUrl = Constants.IMG_SERVER_DOMAIN + imgUrl;
            }
            if (StringUtil.strNotNull(imgUrl)) {
                imgUrl = imgUrl.replace("@!us", "");
            }
            if (StringUtil.strNotNull(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, imageView_header,
                        ImageLoaderOptUtils.getHeaderOpt());
            } else {
                imageView_header.setImageResource(R.drawable.head_pic);
            }
        }
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);

        setLoadingView(view);

        // The small emoticon group is always offered; the big-emoticon group is added only on the
        // SN_DREAM site type.
        List<EmoticonGroup> groupList = new ArrayList<EmoticonGroup>();
        EmoticonGroup group0 = new EmoticonGroup(R.drawable.smile,
                EnumEmoticon.getEmotionGroup_0());
        groupList.add(group0);
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup group1 = new EmoticonGroup(R.drawable.sn_yjns,
                    EnumEmoticon.getEmotionGroup_1());
            group1.setType(EnumEmoticon.EmoticonType.BIG);
            groupList.add(group1);
        }
        inputMenu.init(getActivity(), groupList);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts here rather than in onCreate because clickRefresh uses loadingView and
        // errorView, which are set in onCreateView.
        clickRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(addSyncThread);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_LOGIN_FEEDBACK:
            // Only a result code of 1 from the login screen reloads the list; any other result
            // leaves it as it was.
            if (resultCode == 1) {
                clickRefresh();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * This builds a URL such as "/feedback?size=20&lastFeedbackId=0"; clickRefresh always passes
     * 0.
     */
    private void loadDateFromNet(int lastFeedbackId) {
        syncThread = new StringSyncThread(handler, "/feedback?size=" + PAGE_SIZE
                + "&lastFeedbackId=" + lastFeedbackId, WHAT_FEEDBACK_LIST);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view is touched.
        if (onDestory) {
            return false;
        }
        // The loading view and dialog are hidden before parsing, so they also clear when the reply
        // is bad.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (pd != null) {
            pd.dismiss();
        }
        // A missing or non-JSON reply shows the network-failure toast and stops.
        JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
        if (obj == null) {
            showToast(R.string.network_fail);
            return false;
        }
        // This check runs before the switch, so both list and send replies can trigger the login
        // redirect.
        if ("ac-62".equals(JsonUtil.getString(obj, "code"))) {
            // 未登录，需要先登录才能反馈
            this.showToast(R.string.login_before_feedback);
            this.forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FEEDBACK);
            return false;
        }
        switch (msg.what) {
        case WHAT_FEEDBACK_LIST:
            // On success, each JSON object in "data" is appended in order and entries that are not
            // objects are skipped. A missing "data" array returns early, without the scroll below.
            if (JsonUtil.getBoolean(obj, "result")) {
                listView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                JSONArray array = JsonUtil.getJSONArray(obj, "data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            if (array.optJSONObject(i) != null) {
                                jsonList.add(array.optJSONObject(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    return false;
                }
            } else {
                // A false result hides the list and shows the error view, whose retry calls
                // clickRefresh.
                listView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
            break;

        case WHAT_FEEDBACK_ADD:
            // A successful send clears the input and appends the feedback object returned by the
            // server to the end of the list.
            if (JsonUtil.getBoolean(obj, "result")) {
                inputMenu.clearText();
                obj = JsonUtil.getJSONObject(obj, "data");
                if (obj != null) {
                    jsonList.add(obj);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.send_error, Toast.LENGTH_SHORT).show();
                }
            }
            break;

        default:
            break;
        }
        // This scrolls to the newest entry; for example, with 5 items the selection is 4.
        int length = listAdapter.getCount();
        if (length > 0) {
            listView.setSelection(length - 1);
        }
        return true;
    }

    @Override
    public void clickRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadDateFromNet(0);
    }

    @Override
    public void clickSendButton(String str) {
        performSend(str);
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    /**
     * 发送内容到服务器
     * 
     * @param content 内容
     */
    private void performSend(String content) {
        // Offline sends are refused before any thread or dialog is created.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.network_check_error, Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        // The content is posted together with the handset info as "remark"; content shorter than
        // two characters only shows a toast.
        if (StringUtil.strNotNull(content) && content.length() >= 2) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("content", content);
            map.put("remark", ReaderApplication.getInstance().getHandSetInfo());
            addSyncThread = new StringSyncThread(handler, "/feedback",
                    WHAT_FEEDBACK_ADD, map);
            addSyncThread.execute(EnumMethodType.POST);
            // The dialog can be cancelled by the user, but the request keeps running and its reply
            // still reaches handleMessage.
            pd = ProgressDialog.show(getActivity(), "提示", "正在发送", true, true);
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.please_2_words, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * The host calls this on back press. It returns true when the input menu consumed the press,
     * and false if the menu has not been created yet.
     */
    public boolean interceptBackPress() {
        if (inputMenu != null) {
            return inputMenu.interceptBackPress();
        }
        return false;
    }
}
