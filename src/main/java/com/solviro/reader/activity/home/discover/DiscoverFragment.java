/*
 * Builds the discover page: a child advertising fragment on top and five entry rows that start
 * other pages. After the activity is created, it requests the site's top advertising shelf and,
 * for a logged-in user, the user info. Both replies come back to handleMessage through the shared
 * handler, tagged by WHAT_ADVERTISE or WHAT_SIGN_INFO, and fill the slider and the sign-in label.
 * Slider taps arrive through the OnDiscoverClickListener callbacks and are forwarded to
 * ActivityUtils or ActivityJumpUtils.
 */
package com.solviro.reader.activity.home.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ActivityJumpUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现：the advertising slider on top, then the entries to the discount, sign-in, ranking, library
 * and free pages. The sign-in entry tells whether today's sign-in is done.
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener, DiscoverAdvertiseFragment.OnDiscoverClickListener {
    /**
     * Message codes that tell handleMessage which request a reply belongs to.
     */
    private static final int WHAT_ADVERTISE = 1;
    private static final int WHAT_SIGN_INFO = 2;

    private DiscoverAdvertiseFragment advertiseFragment;
    private TextView signStatusView;
    /**
     * Kept so that a repeated syncSignInInfo, or onDestroy, can cancel the request in flight.
     */
    private StringSyncThread signThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        setToolBarHeight(view, view.findViewById(R.id.toolbar));
        view.findViewById(R.id.layout_discover_discount).setOnClickListener(this);
        view.findViewById(R.id.layout_discover_sign).setOnClickListener(this);
        view.findViewById(R.id.layout_discover_rank).setOnClickListener(this);
        view.findViewById(R.id.layout_discover_library).setOnClickListener(this);
        view.findViewById(R.id.layout_discover_free).setOnClickListener(this);
        signStatusView = (TextView) view.findViewById(R.id.tv_discover_sign_status);

        // A restored child fragment is looked up first, so a second one is not added on top of it.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        advertiseFragment = (DiscoverAdvertiseFragment) getChildFragmentManager().findFragmentById(R.id.layout_discover_advertise);
        if (advertiseFragment == null) {
            advertiseFragment = new DiscoverAdvertiseFragment();
            getChildFragmentManager().beginTransaction().add(R.id.layout_discover_advertise, advertiseFragment).commitAllowingStateLoss();
        }
        // Set on every view creation, because a restored child is a new instance without the
        // listener.
        advertiseFragment.setOnDiscoverClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses syncThread from BaseFragment for the advertising shelf; its reply arrives as
        // WHAT_ADVERTISE.
        syncThread = new StringSyncThread(handler, getAdvertiseUrl(), WHAT_ADVERTISE);
        syncThread.execute();
        syncSignInInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(signThread);
    }

    /**
     * The site's top advertising shelf, the same one TopAdvertiseFragment shows.
     */
    private String getAdvertiseUrl() {
        // Example: a RUO_XIA build asks for the APP_TOP_ADVERTISE_RUOXIA shelf, and every other
        // site type falls to the SOLVIRO shelf.
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                return "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_RUOCHU";
            case RUO_XIA:
                return "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_RUOXIA";
            default:
                return "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_SOLVIRO";
        }
    }

    /**
     * Asks the user info for today's sign-in state; without a login the entry invites to sign in.
     */
    public void syncSignInInfo() {
        // The method is public and may run before the view exists; then nothing happens.
        if (signStatusView == null) {
            return;
        }
        if (ReaderApplication.getInstance().userIsLogin()) {
            // Any earlier request is cancelled before a new one replaces signThread.
            cancelThread(signThread);
            signThread = new StringSyncThread(handler, "/user/info", WHAT_SIGN_INFO);
            signThread.execute();
        } else {
            // Logged-out users see the invitation text, and no request is made.
            signStatusView.setText("签到有礼");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are ignored.
        if (onDestory) {
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_ADVERTISE:
                // The slides are the first shelf's books.
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONArray data = JsonUtil.getJSONArray(json, "data");
                    JSONObject shelf = data == null ? null : JsonUtil.getJSONObject(data, 0);
                    JSONArray list = JsonUtil.getJSONArray(shelf, "list");
                    if (list == null) {
                        list = JsonUtil.getJSONArray(shelf, "items");
                    }
                    // The data is dropped if the child fragment has no view yet.
                    if (advertiseFragment.getView() != null) {
                        advertiseFragment.setData(list);
                    }
                }
                return true;
            case WHAT_SIGN_INFO:
                // A reply without a true status leaves the label as it was.
                if (JsonUtil.getBoolean(json, "status")) {
                    signStatusView.setText(JsonUtil.getBoolean(json, "sign") ? "已签到" : "签到有礼");
                }
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_discover_discount:
                startActivity(new Intent(getActivity(), DiscountActivity.class));
                break;
            case R.id.layout_discover_sign:
                // Signing in needs a login; otherwise a toast explains this and the login page
                // opens.
                if (ReaderApplication.getInstance().userIsLogin()) {
                    ActivityUtils.goSignIndexActivity(getActivity());
                } else {
                    showToast(R.string.login_before_sign_in);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.layout_discover_rank:
                startActivity(new Intent(getActivity(), RankActivity.class));
                break;
            case R.id.layout_discover_library:
                startActivity(new Intent(getActivity(), BookLibraryActivity.class));
                break;
            case R.id.layout_discover_free:
                startActivity(new Intent(getActivity(), LimitFreeActivity.class));
                break;
        }
    }

    @Override
    public void onClickBook(int bookId) {
        ActivityUtils.openBook(getActivity(), bookId);
    }

    @Override
    public void onClickURL(String title, String url) {
        ActivityUtils.showWeb(getActivity(), url, title);
    }

    @Override
    public void onClickActivity(String display) {
        // The display value is handed to ActivityJumpUtils unchanged.
        ActivityJumpUtils.activityJump(getActivity(), display, null);
    }

    @Override
    public void onClickDownloadURL(String downloadUrl, String packageName) {
        ActivityUtils.downLoadApk(getActivity(), downloadUrl);
    }
}
