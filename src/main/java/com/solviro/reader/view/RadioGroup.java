/*
 * Wraps android.widget.RadioGroup's checked-change callback so listeners receive this subclass.
 * setOnCheckedChangeListener adapts each listener into a platform one and passes null through to
 * clear it.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter rows' RadioGroup: checking works as in android.widget.RadioGroup, and the listener
 * is handed this group.
 */
public class RadioGroup extends android.widget.RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
                // Reports RadioGroup.this rather than the group argument, so the listener gets
                // this subclass's type.
                listener.onCheckedChanged(RadioGroup.this, checkedId);
            }
        });
    }
}
