/*
 * Configures the shared home list screen for free titles. onCreate sets the request path after the
 * base onCreate, and initShelfType builds shelfTypeList from the current site type.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;

public class LimitFreeFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/xianmian/template");
    }

    @Override
    public void initShelfType() {
        shelfTypeList = new ArrayList<>();
        // Each of the four listed site types adds one Layout_7 entry; any other site type leaves
        // the list empty.
        switch (Constants.SITE_TYPE) {

            case HEI_YAN:
            case ZHANG_WEN:
            case RUO_XIA:
            case RUO_CHU:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_7);
                break;
            default:
                break;
        }
    }
}
