/*
 * Rebuilds NewRankBeans from a Parcel through its protected constructor and allocates typed
 * arrays, filled with null, for the Parcel framework.
 */
package com.solviro.reader.mvp.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class NewRankBeansCreator implements Parcelable.Creator<NewRankBeans> {
    @Override
    public NewRankBeans createFromParcel(Parcel source) {
        return new NewRankBeans(source);
    }

    @Override
    public NewRankBeans[] newArray(int size) {
        return new NewRankBeans[size];
    }
}
