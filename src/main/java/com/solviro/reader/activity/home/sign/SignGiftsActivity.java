/*
 * Lists the sign-in streak gifts and lets the user claim those that are claimable. onCreate takes
 * the gifts from the intent extra, falling back to a sticky EventBus event of type ArrayList. It
 * hands the same list to GiftAdapter, so changing an item in the list and notifying the adapter
 * redraws that row. A tap on a row's claim button for a gift whose obtain state is 1 sends that
 * gift's code to the claim endpoint. On the success code the gift is marked claimed and the
 * activity result is set.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 签到礼包：every streak gift with its state; a claimable one can be claimed here. The gifts come
 * in the "signGifts" extra, or else from the list the sign and welfare pages last posted. After a
 * claim the screen returns 200.
 */
public class SignGiftsActivity extends BaseFragmentActivity {
    private List<GetSignInfoData.ResultBean.AllAwardBean> gifts = new ArrayList<>();
    private GiftAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_gifts);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "签到礼包");
        setLoadingView(findViewById(R.id.root));
        Object extra = getIntent().getSerializableExtra(IntentKey.SIGN_GIFTS);
        // The intent extra wins when present. getStickyEvent only reads the event, so it stays
        // posted for later readers.
        if (extra == null) {
            extra = EventBus.getDefault().getStickyEvent(ArrayList.class);
        }
        // A value that is not a List, or no value, leaves the list empty. The cast does not check
        // the element type.
        if (extra instanceof List) {
            gifts.addAll((List<GetSignInfoData.ResultBean.AllAwardBean>) extra);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_gifts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GiftAdapter(gifts);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GetSignInfoData.ResultBean.AllAwardBean gift = gifts.get(position);
                // convert already disables the button for other states; this check also keeps a
                // claimed or unreached gift from being sent.
                if (gift.getObtain() == 1) {
                    receiveGift(gift);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void receiveGift(final GetSignInfoData.ResultBean.AllAwardBean gift) {
        loading();
        Map<String, String> params = new HashMap<>(16);
        // The gift's code is sent as a string under "conditionValue".
        params.put("conditionValue", gift.getCode() + "");
        new NetModel().doGet(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // When onDestory is set, the answer returns before touching the loading view, the
                // adapter, the result or the toast.
                if (onDestory) {
                    return;
                }
                disLoading();
                // "sign-4" is the claim's success code.
                if ("sign-4".equals(JsonUtil.getString(result, "code"))) {
                    // -1 is the claimed state, which convert shows as 已领取 with the button
                    // disabled. notifyDataSetChanged redraws every row.
                    gift.setObtain(-1);
                    adapter.notifyDataSetChanged();
                    // Tells the caller that at least one gift was claimed. Failures leave the
                    // result as it was.
                    setResult(200);
                    SolviRoToast.showToast("领取成功");
                } else {
                    // Any other code leaves the gift claimable and shows the server's message, so
                    // the user can tap again.
                    SolviRoToast.showToast(JsonUtil.getString(result, "message"));
                }
            }

            @Override
            public void onFail(String msg) {
                if (onDestory) {
                    return;
                }
                disLoading();
                SolviRoToast.showToast(R.string.net_request_fail);
            }
        });
    }

    private static class GiftAdapter extends BaseQuickAdapter<GetSignInfoData.ResultBean.AllAwardBean, BaseViewHolder> {

        GiftAdapter(List<GetSignInfoData.ResultBean.AllAwardBean> data) {
            super(R.layout.item_sign_gift, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetSignInfoData.ResultBean.AllAwardBean item) {
            helper.setText(R.id.tv_gift_desc, item.getDesc());
            helper.setText(R.id.tv_gift_description, item.getDescription());
            // Obtain: -1 claimed, 0 not yet reached, 1 claimable.
            String state = item.getObtain() == -1 ? "已领取" : (item.getObtain() == 1 ? "领取" : "未达成");
            helper.setText(R.id.tv_gift_receive, state);
            // Only a claimable gift gets an enabled button. addOnClickListener routes its clicks
            // to the activity's child-click listener with the row position.
            helper.getView(R.id.tv_gift_receive).setEnabled(item.getObtain() == 1);
            helper.addOnClickListener(R.id.tv_gift_receive);
        }
    }
}
