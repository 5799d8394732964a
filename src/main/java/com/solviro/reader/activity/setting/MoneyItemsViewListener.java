/*
 * Maps a tapped preset to an amount, where position 0, 1 or 2 gives 30, 50 or 100 yuan, then makes
 * that amount the text of moneyInput. Any other position keeps the previous selectMoney.
 */
package com.solviro.reader.activity.setting;

import android.view.View;

import com.solviro.reader.widget.ItemsView;

class MoneyItemsViewListener implements ItemsView.IItemsViewListener {
    final MoneyActivity activity;
    MoneyItemsViewListener(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }

    @Override
    public void clickItem(int position, View view) {
        activity.setMoneyPartSelect(position);
        switch (position) {
            case 0:
                activity.selectMoney = 30;
                break;
            case 1:
                activity.selectMoney = 50;
                break;
            case 2:
                activity.selectMoney = 100;
                break;
            default:
                break;
        }

        // Clearing the custom field fires MoneyTextWatcher, which empties moneyInput. Setting
        // moneyInput at the end is what keeps the preset.
        activity.moneydefine.setText("");
        activity.moneydefine.clearFocus();
        activity.hideKeybord();
        activity.moneyInput.setText(String.valueOf(activity.selectMoney));
    }
}
