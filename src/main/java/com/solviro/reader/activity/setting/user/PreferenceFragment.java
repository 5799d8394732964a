/*
 * Builds a three-column grid of book category choices for one gender and marks those the user
 * saved before. onCreateView picks a fixed category list from the isMale argument, reads the
 * stored choice through getLocaSort, keeps only the saved entries found in that list, and hands
 * both lists to UserPreferenceAdapter. getSelectedSortTypes then reads the current choice back
 * from the adapter, so it works only after the view has been created.
 */
package com.solviro.reader.activity.setting.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferenceFragment extends BaseFragment {

    private UserPreferenceAdapter adapter;

    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_preference);
        // Missing arguments fall back to the non-male list.
        boolean isMale = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMale = bundle.getBoolean("isMale");
        }
        List<EnumBookSortType> sortList = new ArrayList<>();
        List<EnumBookSortType> list = new ArrayList<>();
        if (isMale) {
            sortList.add(EnumBookSortType.SHEHUI);
            sortList.add(EnumBookSortType.XUANYI);
            sortList.add(EnumBookSortType.YOUXI);
            sortList.add(EnumBookSortType.XUANHUAN);
            sortList.add(EnumBookSortType.KEHUAN);
            sortList.add(EnumBookSortType.GUYAN);
            sortList.add(EnumBookSortType.QITA);
        } else {
            sortList.add(EnumBookSortType.HAOMEN);
            sortList.add(EnumBookSortType.HUNNIAN);
            sortList.add(EnumBookSortType.DUSHI);
            sortList.add(EnumBookSortType.JIAKONG);
            sortList.add(EnumBookSortType.ZONGCAI);
            sortList.add(EnumBookSortType.CHUANYUE);
            sortList.add(EnumBookSortType.ZHAIDOU);
            sortList.add(EnumBookSortType.LINGYI);
        }
        // Saved types that are not in this gender's list are dropped and the saved order is kept;
        // for example, saved [LINGYI, KEHUAN, HAOMEN] with the non-male list gives [LINGYI,
        // HAOMEN].
        List<EnumBookSortType> localList = getLocaSort();
        if (localList != null && localList.size() > 0) {
            for (int i = 0; i < localList.size(); i++) {
                for (int j = 0; j < sortList.size(); j++) {
                    if (localList.get(i).equals(sortList.get(j))) {
                        list.add(localList.get(i));
                    }
                }
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new UserPreferenceAdapter(getActivity(), sortList,list);
        recyclerView.setLayoutManager(layoutManager);
        // 20 dp of spacing is converted to pixels for a span of 3, matching the layout manager.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(DensityUtil.dip2px(getActivity(), 20f), 3));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Reads the stored value as a bracketed, comma-separated list of integers; for example, "[1,
     * 4]" becomes codes 1 and 4, each mapped through EnumBookSortType.getEnum. It returns null
     * when nothing is stored, and a non-numeric entry makes Integer.valueOf throw.
     */
    private List<EnumBookSortType> getLocaSort() {
        String typeJson = ConfigService.getStringValue("phone_preference");
        List<EnumBookSortType> typeList = null;
        if (!TextUtils.isEmpty(typeJson)) {
            typeList = new ArrayList<>();
            typeJson = typeJson.replace("[", "").replace("]", "").replace(" ", "");
            String[] array = typeJson.split(",");
            for (int j = 0; j < array.length; j++) {
                typeList.add(EnumBookSortType.getEnum(Integer.valueOf(array[j])));
            }
        }
        return typeList;
    }

    /**
     * 获取当前已选中的偏好列表
     */
    public List<EnumBookSortType> getSelectedSortTypes() {
        // The adapter exists only after onCreateView has run.
        return adapter.getSelectedSortTypes();
    }
}
