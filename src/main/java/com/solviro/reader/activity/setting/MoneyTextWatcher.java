/*
 * Checks the custom amount as it is typed and copies an accepted value into moneyInput, which
 * pay() charges.
 */
package com.solviro.reader.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.util.StringUtil;

class MoneyTextWatcher implements TextWatcher {
    final MoneyActivity activity;
    /**
     * Set just before the watcher clears the field itself, so the change event that clearing fires
     * is skipped once.
     */
    private boolean myChange;
	MoneyTextWatcher(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
        myChange = false;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String editText = activity.moneydefine.getText().toString();
		if (myChange) {
			myChange = false;
			return;
		}
		// A lone "0" or empty text clears both the custom field and the chosen amount.
		if ("0".equals(editText) || "".equals(editText)) {
			myChange = true;
			activity.moneydefine.setText("");
			activity.moneyInput.setText("");
		} else {
			int num = StringUtil.str2Int0(editText);
			if (num > 0) {
				activity.pay_ali.setEnabled(true);
				activity.setButtonEnabled(true, "");
				activity.moneyInput.setText(editText);
			}
			// Example: "50" is within 1 to 999, so it becomes the amount and the buttons stay
			// enabled. "1200" disables both buttons and empties moneyInput.
			if (num >= MoneyActivity.MIN_MONEY && num <= 999) {
				activity.setButtonEnabled(true, "");
				activity.moneyInput.setText(editText);
			} else {
				String tip = "";
				if (num < MoneyActivity.MIN_MONEY) {
					tip = "不能小于" + MoneyActivity.MIN_MONEY + "元";
					activity.setButtonEnabled(false, tip);
				} else if (num > 999) {
					tip = "不能大于999元";
					activity.setButtonEnabled(false, tip);
				}
                activity.moneyInput.setText("");
            }
        }
    }

}
