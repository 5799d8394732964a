/*
 * Loads a recommendation shelf whose name depends on Constants.SITE_TYPE and hands the returned
 * "data" array to BaseGenerateLayout, which builds the page into listView. handleMessage hides the
 * loading view, builds the page when "result" is true, and otherwise shows errorView. The layout
 * builder is recreated on each onResume, and getGenerateLayout also creates it on demand if a
 * reply arrives before that.
 */
package com.solviro.reader.activity.home.topAdvertise;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.BaseGenerateLayout;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAdvertiseFragment extends BaseNetListFragment {
    public BaseGenerateLayout gl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        gl = new BaseGenerateLayout(getActivity().getApplicationContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertise, null);
        listView = (ListView) view.findViewById(R.id.root);
        setLoadingView(view);
        // The fragment registers itself as the error view's listener when the layout contains one.
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setListener(this);
        }
        showLoadingWhileLoading = false;
        return view;
    }

    @Override
    public String getRelUrl() {
        String url;

        // HEI_YAN and any unlisted site type request the same shelf, while the other two types
        // each have their own.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_SOLVIRO";
                break;
            case RUO_CHU:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_RUOCHU";
                break;
            case RUO_XIA:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_RUOXIA";
                break;
            default:
                url = "/recommend/shelfs?shelfs=APP_TOP_ADVERTISE_SOLVIRO";
                break;
        }

        return url;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag = true;
        // After destruction, replies are ignored and false reports the message as not handled.
        if (!onDestory) {
            loadingView.setVisibility(View.INVISIBLE);
            String string = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(string);
            LogUtil.logd("recommend", string);

            // A reply whose "result" is not true counts as a network error and shows the error
            // view; a successful build hides it.
            boolean isNetError = true;
            if (JsonUtil.getBoolean(json, "result")) {
                JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
                getGenerateLayout().createPage(jsonArray, listView);
                isNetError = false;
            } else {
                isNetError = true;
            }

            if (errorView != null) {
                errorView.setVisibility(isNetError ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Creates the builder if onResume has not done so yet, and sets its default layout id on every
     * call before the builder is used.
     */
    private BaseGenerateLayout getGenerateLayout() {
        if (gl == null) {
            gl = new BaseGenerateLayout(getActivity().getApplicationContext(), this);
        }
        gl.setDefaultLayoutId(4);
        return gl;
    }
}
