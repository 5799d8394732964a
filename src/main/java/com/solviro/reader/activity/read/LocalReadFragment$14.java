/*
 * Broadcast receiver tied to one LocalReadFragment. On each broadcast it turns the int "type"
 * extra into an EnumLocalTType and refreshes the fragment's follow status only when the type is
 * SHELF_SHOW_ADD_END.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.dic.EnumLocalTType;

class LocalReadFragment$14 extends BroadcastReceiver{

    final LocalReadFragment fragment;

    LocalReadFragment$14(LocalReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        // A missing extra is read as 0. Values that getEnum cannot map return null and are
        // ignored, as are all other types.
        EnumLocalTType type = EnumLocalTType.getEnum(paramIntent.getIntExtra("type", 0));
        if (type != null) {
            switch (type)
            {
                case SHELF_SHOW_ADD_END:
                    fragment.initBookFollowStatus();
                    break;
                default:
                    break;
            }
        }
    }
}
