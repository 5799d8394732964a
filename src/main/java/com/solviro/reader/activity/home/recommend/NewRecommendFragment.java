/*
 * Recommendation tab of the home screen. It points the shared list loading at a recommend template
 * address for three site types, and it reads each shelf in the server's JSON array into a
 * BaseShelf before adding it to the inherited shelf list.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other site types keep whatever URL the base class set.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
            case RUO_XIA:
            case RUO_CHU:
                setUrl("/recommend2/template?v=2");
                break;
            default:
                break;
        }
    }


    @Override
    public boolean isRecommend() {
        return true;
    }

    @Override
    public void parseShelfListFromResult(JSONArray shelfList) {
        // Shelves are appended to the existing shelfList, which is not cleared here. Array entries
        // that are not JSON objects are skipped.
        int length = shelfList.length();
        for (int i = 0; i < length; i++) {
            JSONObject netItem = JsonUtil.getJSONObject(shelfList, i);
            BaseShelf base = null;
            if (netItem != null) {
                base = new BaseShelf(netItem);
            }
            if (base != null) {
                // 布局3在推荐页以布局7显示
                if (base.layoutId == 3) {
                    base.layoutId = 7;
                }
                this.shelfList.add(base);
            }
        }
    }
}
