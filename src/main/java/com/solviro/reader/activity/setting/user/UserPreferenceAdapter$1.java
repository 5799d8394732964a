/*
 * Click handler tied to one sort type. Each click toggles that type in the adapter's
 * selectedSortTypes, adding it if absent and removing it if present. It then calls
 * notifyDataSetChanged so the items redraw with their new state.
 */
package com.solviro.reader.activity.setting.user;

import android.view.View;

import com.solviro.reader.dic.EnumBookSortType;

class UserPreferenceAdapter$1 implements View.OnClickListener {
    final UserPreferenceAdapter this$0;
    final EnumBookSortType val$sortType;

    UserPreferenceAdapter$1(UserPreferenceAdapter userPreferenceAdapter, EnumBookSortType enumBookSortType) {
        this.this$0 = userPreferenceAdapter;
        val$sortType = enumBookSortType;
    }

    @Override
    public void onClick(View view) {
        if (this.this$0.selectedSortTypes.contains(this.val$sortType)) {
            this.this$0.selectedSortTypes.remove(this.val$sortType);
        } else {
            this.this$0.selectedSortTypes.add(this.val$sortType);
        }
        this.this$0.notifyDataSetChanged();
    }
}
